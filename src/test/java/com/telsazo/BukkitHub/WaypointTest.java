package com.telsazo.BukkitHub;

import org.junit.Test;

public class WaypointTest extends HubTest {
	@Test
	public void arrivalsKeepYawAndPitchApart() throws Exception {
		run("join angles");
		// confirm order: world, x, y, z, pitch 10, yaw 90
		assertPrinted(run("bungee angles gtp|result|home|angles|data|world|1|65|2|10|90|hi"),
				"[angles @ world 1.0 65.0 2.0 90.0 10.0]");
		assertPrinted(run("bungee angles stp|result|den|angles|result-none|world|3|66|4|20|45", "tick"),
				"[angles @ world 3.0 66.0 4.0 45.0 20.0]");
	}

	@Test
	public void creationTakesOneItemFromTheFirstMatchingStackOnly() throws Exception {
		run("join payer", "money payer 500", "give payer 339 0 3 公共坐标卷轴", "give payer 339 0 3 公共坐标卷轴",
				"give payer 339 0 1 私有坐标卷轴", "give payer 339 0 1 私有坐标卷轴");
		run("bungee payer gtpnew|result|payer|continue|home", "bungee payer stpnew|result|payer|continue|den");
		assertPrinted(run("status payer"), "balance 350.0 inventory 339:0x2(公共坐标卷轴) 339:0x3(公共坐标卷轴) 339:0x1(私有坐标卷轴)\n");
	}
}
