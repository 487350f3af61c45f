/*
 * Tests where players appear: at the spawn that /setgspawn stored for a world, both on joining and
 * on respawning; at a location parked by a gtp result until that player joins, with the welcome
 * text shown five ticks later; and at a random spot on the surface when RandomEnter is set.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsazo.BukkitHub.Config.Settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SpawnTest extends HubTest {
	@Test
	public void joinsAndRespawnsLandAtTheSpawnSetForTheWorld() throws Exception {
		// /setgspawn stores the setter's current location as the spawn of the world the setter is
		// in.
		run("world spawnland", "join setter spawnland", "perm setter *", "tp setter spawnland 3 70 3", "setter: /setgspawn");
		assertPrinted(run("join lander spawnland"), "[lander @ spawnland 3.0 70.0 3.0 0.0 0.0]");
		assertPrinted(run("tp lander spawnland 30 64 30", "die lander"), "[lander @ spawnland 3.0 70.0 3.0 0.0 0.0]");
	}

	@Test
	public void arrivalSpawnsAtTheParkedPlaceWithTheWelcomeFiveTicksLater() throws Exception {
		run("join host");
		// The gtp result frame carries the waypoint, the player, world, x, y, z, two angles and
		// the welcome text. An online host is needed to receive it, and it answers with a ready
		// frame.
		String printed = run("bungee host gtp|result|home|traveler|data|world|1|65|2|0|0|欢迎光临", "join traveler", "tick 4");
		assertPrinted(printed, "[host -> proxy] BungeeHub|gtp|ready|home|traveler", "[traveler @ world 1.0 65.0 2.0 0.0 0.0]");
		assertFalse(printed.contains("欢迎光临"));
		// The welcome text is not shown after four ticks and appears on the fifth.
		assertEquals("[traveler] 欢迎光临\n", run("tick"));
	}

	@Test
	public void randomEnterLandsOnTheSurfaceWithinRange() throws Exception {
		// RandomEnter 10 should put x and z within 10 either way of 0, with y at 64, the surface
		// height of the flat test world.
		Settings.I.RandomEnter = 10;
		String printed = run("join wanderer");
		Matcher at = Pattern.compile("\\[wanderer @ world (\\S+) (\\S+) (\\S+) ").matcher(printed);
		assertTrue(printed, at.find());
		assertEquals(64.0, Double.parseDouble(at.group(2)), 0);
		assertTrue(printed, Math.abs(Double.parseDouble(at.group(1))) <= 10 && Math.abs(Double.parseDouble(at.group(3))) <= 10);
	}
}
