/*
 * Tests chat handling: the configured format with its <...> fields, who hears nearby chat, shouts
 * marked by "!" that go to the proxy and cost food, colour codes paid for in lapis, the chat
 * cooldown, frames from the network and placeholders.
 */
package com.telsazo.BukkitHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telsazo.BukkitHub.Config.Settings;

import org.bukkit.Bukkit;
import org.junit.Test;

public class ChatTest extends HubTest {
	@Test
	public void chatIsFormattedHeardNearbyAndShoutedToTheNetwork() throws Exception {
		Settings.I.Chat_Format = "<player>|<world>|<level>|<pex>|<displayName>|<customName>|<msg>";
		// The stranger is moved 100 blocks away, outside the nearby range, while the neighbour
		// stays at the talker's spot; the prefix contains "$1" to check that it is inserted
		// literally.
		run("join talker", "join neighbour", "join stranger", "tp stranger world 100 64 0", "prefix talker &c[VIP$1]",
				"name stranger 大侠");
		// With no level the level field shows lv.0, and "&c" in the prefix becomes "§c". The
		// stranger has no prefix, so its <pex> shows the active name 大侠; with neither a prefix nor
		// a name it shows 无名, as in the shout below.
		String near = "§8[§a附近§8]talker|world|lv.0|§c[VIP$1]|talker||hello";
		String printed = run("talker: hello", "stranger: yo");
		assertPrinted(printed, "[talker] " + near, "[neighbour] " + near, "[stranger] §8[§a附近§8]stranger|world|lv.0|大侠|");
		assertFalse(printed.contains("[stranger] " + near));
		String shout = "§8[§e喊话§8]neighbour|world|lv.0|无名|neighbour||hi all";
		// A shout drops the "!", is labelled 喊话, goes to the proxy as a playerChat frame and
		// reaches the distant stranger, and leaves the shouter's food at 19. An incoming
		// playerChat frame is shown to every player here.
		assertPrinted(run("neighbour: !hi all", "status neighbour", "bungee stranger playerChat|lobby|§e[lobby] news"),
				"[neighbour -> proxy] BungeeHub|playerChat|neighbour|" + shout, "[stranger] " + shout, "food 19",
				"[talker] §e[lobby] news", "[stranger] §e[lobby] news");
	}

	@Test
	public void colourCostsLapisFromAStackLargeEnoughAndChatHasACooldown() throws Exception {
		// Item 351 data 4 is lapis and data 0 is another dye, so the painter has lapis stacks of 2
		// and 5 with 9 other dye between them.
		run("join painter", "give painter 351 4 2", "give painter 351 0 9", "give painter 351 4 5");
		// Six colour codes cost six lapis, and no single lapis stack holds six, so the message is
		// refused even though seven are held in total.
		assertPrinted(run("painter: &a&b&c&d&e&f hi"), "[painter] §c[系统]§a本次聊天需要§b§l6§a块青金石染色");
		// Three codes take 3 from the stack of 5, which leaves 2. The next message right after
		// that hits the cooldown.
		assertPrinted(run("painter: &a&b&chi", "status painter", "painter: again"),
				"[painter] §c[系统]§a染色聊天§c§l青金石   §b -3", "inventory 351:4x2 351:0x9 351:4x2\n",
				"[painter] §c[系统]§a有话慢慢说,聊天速度太快");
		run("join dabbler", "give dabbler 351 4 1", "give dabbler 351 4 1");
		// With two stacks of one, a single code empties only the first stack, so one lapis
		// remains.
		assertPrinted(run("dabbler: &ahi", "status dabbler"), "[dabbler] §8[§a附近§8]", "inventory 351:4x1\n");
	}

	@Test
	public void aShoutNeedsFood() throws Exception {
		run("join hungry");
		Bukkit.getPlayer("hungry").setFoodLevel(0);
		String printed = run("hungry: !anyone");
		// With food at 0 the shout is refused, and no frame is sent.
		assertPrinted(printed, "[hungry] §c[系统]§a你的饥饿值过低");
		assertFalse(printed.contains("-> proxy"));
	}

	@Test
	public void networkCountTimeAndPlaceholders() throws Exception {
		Settings.I.Chat_Format = "%bukkithub_get_bungeeCount% %bukkithub_get_pex% <msg>";
		run("world second", "join counter", "prefix counter &6[Lord]", "bungee counter playerCount|42",
				"bungee counter sync-Time|6000");
		// A placeholder typed inside the message stays as typed; only the ones in the format are
		// replaced.
		assertPrinted(run("counter: hi %bukkithub_get_pex%"), "[counter] §8[§a附近§8]42 &6[Lord] hi %bukkithub_get_pex%\n");
		assertEquals(6000, Bukkit.getWorld("world").getTime());
		assertEquals(6000, Bukkit.getWorld("second").getTime());
	}
}
