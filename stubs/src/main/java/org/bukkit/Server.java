// Stand-in for the Minecraft server (Bukkit's Server): its players and flat worlds, the commands that
// plug-ins register, the scheduler, plug-in manager, messenger and services, and the loading of a
// plug-in from its plugin.yml after the stand-in plug-ins it depends on. Everything it prints goes to
// one stream: the console's.
package org.bukkit;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File root;
	private final PrintStream out;
	private final List<Player> players = new ArrayList<>();
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, BiConsumer<Player, String[]>> commands = new HashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final ServicesManager servicesManager = new ServicesManager();

	/** A server whose plugins/ folder lies in root, with the flat world "world" loaded. */
	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		worlds.add(new World("world"));
		Bukkit.setServer(this);
	}

	/** Enables the stand-in plug-ins, then the plug-in in this jar or classes folder. */
	public void loadPlugin(File file) throws Exception {
		servicesManager.register(Economy.class, new Economy());
		for (String name : new String[] {"PermissionsEx", "PlaceholderAPI", "Vault", "MineName"}) {
			enable(new JavaPlugin(), name);
		}
		enable(new MultiverseCore(), "Multiverse-Core");
		ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Class<?> main = loader.loadClass((String) description.get("main"));
		enable((JavaPlugin) main.getDeclaredConstructor().newInstance(), (String) description.get("name"));
	}

	private void enable(JavaPlugin plugin, String name) {
		plugin.init(name, new File(root, "plugins/" + name));
		pluginManager.enablePlugin(plugin);
	}

	public void print(String line) {
		out.println(line);
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public void broadcastMessage(String message) {
		for (Player p : players) {
			p.sendMessage(message);
		}
	}

	public void registerCommand(String name, BiConsumer<Player, String[]> executor) {
		commands.put(name.toLowerCase(), executor);
	}

	/** Runs a typed command line (without its "/") as the player. */
	public void dispatchCommand(Player p, String line) {
		String[] words = line.trim().split("\\s+");
		BiConsumer<Player, String[]> command = commands.get(words[0].toLowerCase());
		if (command == null) {
			p.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.accept(p, Arrays.copyOfRange(words, 1, words.length));
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
