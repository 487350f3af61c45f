package com.telsazo.BukkitHub;

import org.junit.Test;

public class TeleportTest extends HubTest {
	@Test
	public void requestOnThisServerMovesTheRequesterOnTpyes() throws Exception {
		String printed = run("join alice", "join bob", "perm alice *", "perm bob *", "tp bob world 10 64 -3",
				"alice: /gtpa bob", "bob: /tpyes", "carl: hi");
		assertPrinted(printed, "[bob] §c[系统]§a玩家§c§lalice§a正在请求传送至你的身边",
				"[alice @ world 10.0 64.0 -3.0 0.0 0.0]", "! carl: hi: java.util.NoSuchElementException: unknown player carl");
	}
}
