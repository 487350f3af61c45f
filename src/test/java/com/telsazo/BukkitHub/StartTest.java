/*
 * Tests enabling from plugin.yml: the config file is written, the settings are loaded, the world
 * manager is taken, commands check permissions and print their usage, and both <pex> and the pex
 * placeholder fall back to 无名.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telsazo.BukkitHub.Config.Settings;

import java.io.File;

import org.junit.Test;

public class StartTest extends HubTest {
	@Test
	public void enablesFromPluginYmlWithConfigCommandsListenersAndPlaceholders() throws Exception {
		assertTrue(new File(root, "plugins/BukkitHub/config.yml").exists());
		assertEquals(60, Settings.I.Tp_ValidTime);
		assertEquals(5, (int) Settings.I.gtpCreatePex.get("BukkitHub-gtp-5"));
		assertNotNull(HubMain.wm);

		// Until a permission is granted, /setgspawn is refused.
		assertPrinted(run("world lobby", "join starter lobby", "starter: /setgspawn"), "[starter] §c你没有权限");
		// /gtpa with no player name prints its usage line.
		assertPrinted(run("perm starter *", "starter: /setgspawn", "starter: /gtpa"),
				"[starter] §c[系统]§a设置重生点/出生点成功", "[starter] §c/gtpa §a<玩家名>");

		Settings.I.Chat_Format = "<pex> %bukkithub_get_pex% <msg>";
		assertPrinted(run("starter: hi"), "[starter] §8[§a附近§8]无名 无名 hi");
	}
}
