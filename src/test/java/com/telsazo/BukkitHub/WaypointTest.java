/*
 * Tests public (gtp) and private (stp) waypoints. Creation takes two steps: a request carrying the
 * player's quota, then, once the proxy answers continue, the money and item are checked and taken
 * and a confirm frame with the location goes out. The tests also cover listing, deletion that must
 * be confirmed, and visits.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertFalse;

import com.telsazo.BukkitHub.Commands.Commands;

import org.junit.Test;

public class WaypointTest extends HubTest {
	@Test
	public void publicWaypointsAreCreatedListedDeletedAndVisited() throws Exception {
		// Item 339 with the display name 公共坐标卷轴 is the item that creating a public waypoint needs.
		run("join builder", "perm builder *", "money builder 500", "give builder 339 0 1 公共坐标卷轴", "tp builder world 4 70 5");
		// The last field is the player's quota from the permission table, 5 here.
		assertPrinted(run("builder: /gtpnew home"), "[builder -> proxy] BungeeHub|gtpnew|request|home|builder|5");
		// After continue, the confirm frame goes out with the location and the creation is shouted
		// to the network. Money drops by 100 (500 to 400), and the only scroll is used up.
		assertPrinted(run("bungee builder gtpnew|result|builder|continue|home", "status builder"),
				"[builder -> proxy] BungeeHub|gtpnew|confirm|home|builder|world|4.0|70.0|5.0|0.0|0.0",
				"[builder] §c[系统]§a创建公共坐标§e§lhome§a成功",
				"[builder -> proxy] BungeeHub|playerChat|builder|§c[系统]§a玩家§b§lbuilder§a创建了公共坐标§e§lhome",
				"balance 400.0 inventory\n");
		// The comma-separated list from the proxy is printed one name a line.
		assertPrinted(run("builder: /gtplist", "bungee builder gtplist|result|builder|home,shop"),
				"[builder -> proxy] BungeeHub|gtplist|builder", "[builder] home\n", "[builder] shop\n");
		// The first /gtpdel only asks for confirmation; the second sends the frame.
		assertPrinted(run("builder: /gtpdel home", "builder: /gtpdel home", "bungee builder gtpdel|result|home|builder|success"),
				"[builder] §c[系统]§a请再次输入此命令来确认删除坐标", "[builder -> proxy] BungeeHub|gtpdel|home|builder",
				"[builder] §c[系统]§a删除公共坐标点§e§lhome§a成功");
		// A data result for a player who is already here moves them at once and shows the welcome
		// text.
		assertPrinted(run("builder: /gtp shop", "bungee builder gtp|result|shop|builder|data|world|9|70|9|0|0|欢迎"),
				"[builder -> proxy] BungeeHub|gtp|request|shop|builder", "[builder @ world 9.0 70.0 9.0 0.0 0.0]", "[builder] 欢迎");
	}

	@Test
	public void privateWaypointsAreCreatedListedDeletedAndVisited() throws Exception {
		// A private waypoint costs 50 (100 to 50) and one of the two private scrolls, and it is
		// not shouted.
		run("join hermit", "perm hermit *", "money hermit 100", "give hermit 339 0 2 私有坐标卷轴");
		assertPrinted(run("hermit: /stpnew den"), "[hermit -> proxy] BungeeHub|stpnew|request|den|hermit|10");
		String created = run("bungee hermit stpnew|result|hermit|continue|den", "status hermit");
		assertPrinted(created, "[hermit -> proxy] BungeeHub|stpnew|confirm|den|hermit|world|0.0|64.0|0.0|0.0|0.0",
				"[hermit] §c[系统]§a创建私有坐标§e§lden§a成功", "balance 50.0 inventory 339:0x1(私有坐标卷轴)");
		assertFalse(created.contains("playerChat"));
		assertPrinted(run("hermit: /stplist", "bungee hermit stplist|result|hermit|none", "hermit: /stpdel den",
				"hermit: /stpdel den", "bungee hermit stpdel|result|den|hermit|none"),
				"[hermit -> proxy] BungeeHub|stplist|hermit", "[hermit] §c[系统]§a你尚未创建任何私有坐标点",
				"[hermit -> proxy] BungeeHub|stpdel|den|hermit", "[hermit] §c[系统]§a没有该私有坐标点§e§lden");
		// A stp result for a player not on this server is answered with a ready frame naming that
		// player.
		assertPrinted(run("hermit: /stp den", "bungee hermit stp|result|den|away|data|world|2|70|2|0|0"),
				"[hermit -> proxy] BungeeHub|stp|request|den|hermit", "[hermit -> proxy] BungeeHub|stp|ready|den|away");
	}

	@Test
	public void creationIsRefusedWithoutQuotaLettersMoneyOrItem() throws Exception {
		// nobody may create but has no quota permission; small has BukkitHub-gtp-1, which gives a
		// quota of 1.
		run("join nobody", "perm nobody BukkitHub.gtp.new", "join small", "perm small BukkitHub.gtp.new",
				"perm small BukkitHub-gtp-1");
		// A name that isn't English letters is refused before any frame is sent.
		assertPrinted(run("nobody: /gtpnew home", "nobody: /gtpnew 我家", "small: /gtpnew home"),
				"[nobody] §c[系统]§a已经达到最大的创建数量.", "[nobody] §c[系统]§a只允许输入英文字母的坐标名",
				"[small -> proxy] BungeeHub|gtpnew|request|home|small|1");
		// nobody has no money and is told 100 is needed. small has 500 but no scroll, so the
		// balance stays 500 and no confirm is sent.
		String refused = run("money small 500", "bungee nobody gtpnew|result|nobody|continue|home",
				"bungee small gtpnew|result|small|continue|home", "status small");
		assertPrinted(refused, "[nobody] §c[系统]§a需要金币§e§l100", "[small] §c[系统]§a需要创建公共坐标的物品§b§l公共坐标卷轴",
				"balance 500.0");
		assertFalse(refused.contains("confirm"));
	}

	@Test
	public void deletionMustBeConfirmedWithin15Seconds() throws Exception {
		run("join hasty", "perm hasty *", "hasty: /stpdel den");
		// The first /stpdel stored hasty's time. Moving that time 15 seconds back makes the second
		// /stpdel find the confirmation expired.
		Commands.confirmMap.put("hasty", System.currentTimeMillis() - 15000);
		String printed = run("hasty: /stpdel den");
		assertPrinted(printed, "[hasty] §c[系统]§a删除确认已经过期");
		assertFalse(printed.contains("-> proxy"));
	}

	@Test
	public void arrivalsKeepYawAndPitchApart() throws Exception {
		run("join angles");
		// confirm order: world, x, y, z, pitch 10, yaw 90
		assertPrinted(run("bungee angles gtp|result|home|angles|data|world|1|65|2|10|90|hi"),
				"[angles @ world 1.0 65.0 2.0 90.0 10.0]");
		// A result-none stp arrival is applied on the next tick, with the angles again read as
		// pitch 20, then yaw 45.
		assertPrinted(run("bungee angles stp|result|den|angles|result-none|world|3|66|4|20|45", "tick"),
				"[angles @ world 3.0 66.0 4.0 45.0 20.0]");
	}

	@Test
	public void creationTakesOneItemFromTheFirstMatchingStackOnly() throws Exception {
		// There are two public stacks of 3 and two private stacks of 1, and creating both costs
		// 100 + 50, so 500 becomes 350. Only the first matching stack loses an item: 3 becomes 2,
		// and the first private stack is gone.
		run("join payer", "money payer 500", "give payer 339 0 3 公共坐标卷轴", "give payer 339 0 3 公共坐标卷轴",
				"give payer 339 0 1 私有坐标卷轴", "give payer 339 0 1 私有坐标卷轴");
		run("bungee payer gtpnew|result|payer|continue|home", "bungee payer stpnew|result|payer|continue|den");
		assertPrinted(run("status payer"), "balance 350.0 inventory 339:0x2(公共坐标卷轴) 339:0x3(公共坐标卷轴) 339:0x1(私有坐标卷轴)\n");
	}
}
