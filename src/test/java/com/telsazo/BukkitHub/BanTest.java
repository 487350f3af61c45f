/*
 * Tests the ban and mute commands, each of which sends one "|"-separated BungeeHub frame to the
 * proxy through the issuing player. The tests also feed in frames from the proxy with the "bungee"
 * console line and check what players are then told.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BanTest extends HubTest {
	@Test
	public void bansGoOutAndBanInfoComesBack() throws Exception {
		run("join judge", "perm judge *");
		// The frame fields run as kind, target, issuer, then extras; a temporary ban's day count
		// goes out with a "d" added, so 7 becomes "7d".
		assertPrinted(run("judge: /gban cheater flying hacks", "judge: /gtempban cheater 7 spam", "judge: /gunban cheater",
				"judge: /gbaninfo cheater", "bungee judge baninfo|judge|cheater: 封禁中"),
				"[judge -> proxy] BungeeHub|ban|forever|cheater|judge|flying hacks",
				"[judge -> proxy] BungeeHub|ban|temp|cheater|judge|7d|spam",
				"[judge -> proxy] BungeeHub|ban|unban|cheater|judge",
				"[judge -> proxy] BungeeHub|ban|info|cheater|judge",
				"[judge] §c[系统]§acheater: 封禁中");
	}

	@Test
	public void selfBansAndDaysThatAreNoNumberAreRefused() throws Exception {
		run("join Warden", "perm Warden *");
		// The self-ban check ignores case, so "WARDEN" counts as Warden. The day count must be a
		// plain number, so "3d" is refused before anything is sent.
		String printed = run("Warden: /gban warden why", "Warden: /gunban WARDEN", "Warden: /gtempban cheater 3d spam");
		assertPrinted(printed, "[Warden] §c[系统]§a无法封禁自己!", "[Warden] §c[系统]§a无法解封自己!",
				"[Warden] §c[系统]§a封禁天数必须为数字");
		assertFalse(printed.contains("-> proxy"));
	}

	@Test
	public void muteGoesOutAndAnIncomingOneHoldsForANameWithCapitals() throws Exception {
		run("join Moderator", "join MutedCaps", "perm Moderator *");
		assertPrinted(run("Moderator: /gmute MutedCaps 10"), "[Moderator -> proxy] BungeeHub|mute|add|MutedCaps|10|Moderator",
				"[Moderator] §c[系统]§a玩家MutedCaps已被禁言10分钟");
		// An incoming mute carries its end time in epoch milliseconds. Ninety seconds ahead is
		// shown as "1分钟", because the remaining time is shown in whole minutes rounded down.
		run("bungee MutedCaps mute|MutedCaps|" + (System.currentTimeMillis() + 90000));
		assertPrinted(run("MutedCaps: hi"), "[MutedCaps] §c[系统]§a你已经被禁言,剩余时间§b§l1分钟");
	}

	@Test
	public void anExpiredMuteLetsChatThrough() throws Exception {
		// A mute whose end time has already passed is ignored, so the message goes out as ordinary
		// nearby chat.
		run("join pardoned", "bungee pardoned mute|pardoned|" + (System.currentTimeMillis() - 1));
		assertPrinted(run("pardoned: hi"), "[pardoned] §8[§a附近§8]");
	}
}
