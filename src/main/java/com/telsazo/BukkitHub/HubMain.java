/*
 * Enables the plug-in by saving the default config, copying its values into a Settings object and
 * hooking into the server. It then takes the Multiverse world manager, registers the chat and
 * spawn listeners and opens the BungeeCord channel both ways so that plug-in messages can go out
 * and come back. Finally it loads the annotated commands and registers the "bukkithub" placeholder
 * hook. The static fields hold state that other classes reach without a plug-in reference: this
 * instance, the network player count, the world manager, one shared Random and the per-world
 * spawns.
 */
package com.telsazo.BukkitHub;

import com.onarandombox.MultiverseCore.MultiverseCore;
import com.onarandombox.MultiverseCore.api.MVWorldManager;
import com.telsazo.BukkitHub.Commands.Commands;
import com.telsazo.BukkitHub.Config.Settings;
import com.telsazo.BukkitHub.Listeners.OnPlayerChat;
import com.telsazo.BukkitHub.Listeners.OnPlayerSpawn;
import com.telsazo.BukkitHub.PlaceHolder.HubHolder;
import com.telsazo.BukkitHub.PluginMessage.PluginMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.inventivetalent.pluginannotations.PluginAnnotations;

public class HubMain extends JavaPlugin {
	public static HubMain instance;
	public static int bungeePlayerCount;
	public static MVWorldManager wm;
	public static Random rd = new Random();
	/** world name to the spawn set by /setgspawn */
	public static Map<String, Location> spawnMap = new HashMap<>();

	@Override
	public void onEnable() {
		instance = this;
		// Writes the bundled config.yml only when the data folder has none, so values an admin has
		// edited are kept across restarts.
		saveDefaultConfig();
		Settings settings = new Settings();
		// A key that is in neither the saved file nor the bundled defaults reads as null from
		// getString and as 0 from getInt.
		settings.Chat_Format = getConfig().getString("Chat_Format");
		settings.Tp_Cooldown = getConfig().getInt("Tp_Cooldown");
		settings.Tp_ValidTime = getConfig().getInt("Tp_ValidTime");
		settings.RandomEnter = getConfig().getInt("RandomEnter");
		settings.gtpCreateNeedMoney = getConfig().getInt("gtp.CreateNeedMoney");
		settings.gtpCreateNeedItem = getConfig().getString("gtp.CreateNeedItem");
		settings.gtpCreatePex = readPex("gtp.CreatePex");
		settings.stpCreateNeedMoney = getConfig().getInt("stp.CreateNeedMoney");
		settings.stpCreateNeedItem = getConfig().getString("stp.CreateNeedItem");
		settings.stpCreatePex = readPex("stp.CreatePex");

		// Multiverse-Core must already be enabled, because getPlugin returns null for a plug-in
		// that isn't loaded and the cast would then fail during enable.
		wm = ((MultiverseCore) getServer().getPluginManager().getPlugin("Multiverse-Core")).getMVWorldManager();
		getServer().getPluginManager().registerEvents(new OnPlayerChat(), this);
		getServer().getPluginManager().registerEvents(new OnPlayerSpawn(), this);
		// The outgoing registration must exist before anything sends on the BungeeCord channel;
		// the incoming one routes every frame from the proxy to a PluginMessage.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new PluginMessage());
		PluginAnnotations.loadAll(this, new Commands());
		// The identifier makes placeholders of the form %bukkithub_param%, as in
		// %bukkithub_get_bungeeCount%.
		new HubHolder(this, "bukkithub").hook();
	}

	/** permission to quota, in config order */
	private Map<String, Integer> readPex(String path) {
		Map<String, Integer> pex = new LinkedHashMap<>();
		// getValues(false) takes only the direct children of the section, and each value must be
		// an Integer or the cast throws; the section must exist, since getConfigurationSection
		// returns null otherwise. For example, the bundled "BukkitHub-gtp-5: 5" reads as the entry
		// BukkitHub-gtp-5 with the value 5.
		for (Map.Entry<String, Object> entry : getConfig().getConfigurationSection(path).getValues(false).entrySet()) {
			pex.put(entry.getKey(), (Integer) entry.getValue());
		}
		return pex;
	}
}
