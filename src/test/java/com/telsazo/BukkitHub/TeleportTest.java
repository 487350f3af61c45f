/*
 * Tests teleport requests between players here and on other servers (reached through telport
 * frames to the proxy), refusal, the request cooldown, requests to oneself, expiry and forced
 * teleports both ways.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertEquals;

import com.telsazo.BukkitHub.Config.Settings;

import org.junit.Test;

public class TeleportTest extends HubTest {
	@Test
	public void requestOnThisServerMovesTheRequesterOnTpyes() throws Exception {
		// On /tpyes it is the requester, alice, who is moved to bob. A line from an unknown
		// player, carl, ends in the printed NoSuchElementException.
		String printed = run("join alice", "join bob", "perm alice *", "perm bob *", "tp bob world 10 64 -3",
				"alice: /gtpa bob", "bob: /tpyes", "carl: hi");
		assertPrinted(printed, "[bob] §c[系统]§a玩家§c§lalice§a正在请求传送至你的身边",
				"[alice @ world 10.0 64.0 -3.0 0.0 0.0]", "! carl: hi: java.util.NoSuchElementException: unknown player carl");
	}

	@Test
	public void requestAcrossServersGoesThroughTheProxy() throws Exception {
		run("join rq", "perm rq *", "tp rq world 4 64 4");
		// A target who is not here makes the request go to the proxy; request-None tells the
		// requester the target is offline, and a refuse frame reports the refusal.
		assertPrinted(run("rq: /gtpa faraway", "bungee rq telport|request-None|rq", "bungee rq telport|refuse|rq|faraway"),
				"[rq -> proxy] BungeeHub|telport|request|rq|faraway", "[rq] §c[系统]§a对方不在线!",
				"[rq] §c[系统]§a玩家§c§lfaraway§a拒绝了你的请求...");
		// The incoming request names "RQ" but still reaches rq. After /tpyes the accept frame goes
		// out, and "comer" lands at rq's spot on joining, so names are matched without regard to
		// case.
		assertPrinted(run("bungee rq telport|request|Comer|RQ", "rq: /tpyes", "join comer"),
				"[rq] §c[系统]§a玩家§c§lComer§a正在请求传送至你的身边", "[rq -> proxy] BungeeHub|telport|accept|Comer|rq",
				"[comer @ world 4.0 64.0 4.0 0.0 0.0]");
		assertPrinted(run("bungee rq telport|request|nope|rq", "rq: /tpno"), "[rq -> proxy] BungeeHub|telport|refuse|nope|rq");
	}

	@Test
	public void refusalCooldownSelfRequestAndExpiry() throws Exception {
		run("join asker", "join answerer", "join late", "perm asker *", "perm answerer *", "perm late *");
		// A request to oneself, in any case, prints nothing at all.
		assertEquals("", run("asker: /gtpa ASKER"));
		// After a refusal, asking the same target again at once is blocked by the cooldown.
		assertPrinted(run("asker: /gtpa answerer", "answerer: /tpno", "asker: /gtpa answerer"),
				"[asker] §c[系统]§a玩家§c§lanswerer§a拒绝了你的请求...", "[asker] §c[系统]§a传送正在冷却...请稍后再试");
		// With a valid time of 0 and a 5 ms wait, the request has expired. The first /tpyes
		// reports that and drops it, so the second finds no request.
		Settings.I.Tp_ValidTime = 0;
		run("late: /gtpa answerer");
		Thread.sleep(5);
		assertPrinted(run("answerer: /tpyes", "answerer: /tpyes"), "[answerer] §c[系统]§a该请求已过期...",
				"[answerer] §c[系统]§a你还未收到任何传送请求...");
	}

	@Test
	public void forcedTeleportsHereAndAcrossServers() throws Exception {
		run("join boss", "join minion", "perm boss *", "tp minion world 7 64 7");
		assertPrinted(run("boss: /gstp MINION"), "[boss @ world 7.0 64.0 7.0 0.0 0.0]");
		assertPrinted(run("tp boss world 1 64 1", "boss: /gtphere minion"), "[minion @ world 1.0 64.0 1.0 0.0 0.0]");
		// For names not found here, the force frames list the player being moved first: boss goes
		// to elsewhere for /gstp, and elsewhere comes to boss for /gtphere.
		assertPrinted(run("boss: /gstp elsewhere", "boss: /gtphere elsewhere"),
				"[boss -> proxy] BungeeHub|telport|force|boss|elsewhere", "[boss -> proxy] BungeeHub|telport|force|elsewhere|boss");
		// forceRequest parks pulled to be brought to minion. The accept goes back out, and pulled
		// lands at minion's current spot, 1 64 1, on joining.
		assertPrinted(run("bungee minion telport|forceRequest|pulled|minion", "join pulled"),
				"[minion -> proxy] BungeeHub|telport|accept|pulled|minion", "[pulled @ world 1.0 64.0 1.0 0.0 0.0]");
	}
}
