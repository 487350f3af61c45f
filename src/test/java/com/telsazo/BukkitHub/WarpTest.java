/*
 * Tests the warp and server-switch commands, which send frames to the proxy. It also tests the
 * warp replies, which either tell the player something or move them, at once, on the next tick, or
 * when they join.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WarpTest extends HubTest {
	@Test
	public void warpCommandsGoOutAndRepliesTellOrMoveThePlayer() throws Exception {
		run("join warper", "perm warper *", "tp warper world 1.5 70 2.5");
		// The create frame carries the player's world, x, y, z, yaw and pitch in that order.
		assertPrinted(run("warper: /gwarp spawn", "warper: /warplist", "warper: /warpadmin create spawn",
				"warper: /warpadmin del spawn"),
				"[warper -> proxy] BungeeHub|warp|request|warper|spawn", "[warper -> proxy] BungeeHub|warp|list|warper",
				"[warper -> proxy] BungeeHub|warp|create|warper|spawn|world|1.5|70.0|2.5|0.0|0.0",
				"[warper -> proxy] BungeeHub|warp|del|warper|spawn");
		assertPrinted(run("bungee warper warp|created|warper", "bungee warper warp|list|warper|spawn,shop"),
				"[warper] §c[系统]§a创建坐标成功!", "[warper] §c[坐标列表]§a:spawn,shop");
		// accept-local moves the player at once; its fields are player, warp, server, world, x, y,
		// z, yaw 90 and pitch 10.
		assertPrinted(run("bungee warper warp|accept-local|warper|spawn|lobby|world|5|70|5|90|10"),
				"[warper @ world 5.0 70.0 5.0 90.0 10.0]", "[warper] §c[系统]§a传送成功!");
		// accept-serverNone prints nothing on receipt, and the move happens on the next tick.
		assertEquals("", run("bungee warper warp|accept-serverNone|warper|shop|lobby|world|8|70|8|0|0"));
		assertPrinted(run("tick"), "[warper @ world 8.0 70.0 8.0 0.0 0.0]");
		// An accept for a player who isn't here goes back out as an accept frame, and the player
		// is placed there on joining.
		assertPrinted(run("bungee warper warp|accept|arriver|spawn|lobby|world|6|70|6|0|0", "join arriver"),
				"[warper -> proxy] BungeeHub|warp|accept|arriver|spawn", "[arriver @ world 6.0 70.0 6.0 0.0 0.0]");
	}

	@Test
	public void serverSwitchGoesOutWithItsMessage() throws Exception {
		run("join switcher", "perm switcher *");
		// /servertp sends the mode bukkit and /serversj sends random, each with its own message.
		assertPrinted(run("switcher: /servertp survival", "switcher: /serversj survival"),
				"[switcher -> proxy] BungeeHub|SwitchServer|bukkit|switcher|survival",
				"[switcher] §c[系统]§a正在传送至服务器§b§lsurvival",
				"[switcher -> proxy] BungeeHub|SwitchServer|random|switcher|survival",
				"[switcher] §c[系统]§a正在传送至服务器的随机位置§b§lsurvival");
	}

	@Test
	public void framesNamingAWorldNotLoadedHereMoveNobody() throws Exception {
		run("join lost");
		// A frame that names a world not loaded here moves no one. accept-local says so; the gtp
		// result and accept-serverNone print nothing for that player, even after a tick.
		assertPrinted(run("bungee lost warp|accept-local|lost|spawn|lobby|nether|5|70|5|0|0"),
				"[lost] §c[系统]§a该坐标点不存在,无法传送!");
		String printed = run("bungee lost gtp|result|home|lost|data|nether|1|65|2|0|0|hi",
				"bungee lost warp|accept-serverNone|lost|shop|lobby|nether|8|70|8|0|0", "tick");
		assertFalse(printed, printed.contains("[lost"));
	}
}
