package com.telsazo.BukkitHub;

import org.junit.Test;

public class BanTest extends HubTest {
	@Test
	public void muteHoldsForANameWithCapitals() throws Exception {
		run("join MutedCaps", "bungee MutedCaps mute|MutedCaps|" + (System.currentTimeMillis() + 600000));
		assertPrinted(run("MutedCaps: hi"), "[MutedCaps] §c[系统]§a你已经被禁言,剩余时间§b§l9分钟");
	}
}
