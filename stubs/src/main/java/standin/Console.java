// The stand-in server's console: starts the server with the plug-in jar given as its argument, then
// reads lines from standard input that play the players' game clients and the BungeeCord proxy
// (see the README for the lines and what it prints).
package standin;

import com.telsazo.MineName.API.NameAPI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.NoSuchElementException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Console {
	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.loadPlugin(new File(args[0]));
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.run(line);
		}
	}

	/** Runs one line; a line that fails prints why, and the console goes on. */
	public void run(String line) {
		try {
			handle(line.trim());
		} catch (RuntimeException | IOException e) {
			server.print("! " + line + ": " + e);
		}
	}

	private void handle(String line) throws IOException {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		String[] w = line.split(" ");
		if (w[0].endsWith(":")) {
			Player p = player(w[0].substring(0, w[0].length() - 1));
			String text = line.substring(w[0].length() + 1);
			if (text.startsWith("/")) {
				server.dispatchCommand(p, text.substring(1));
			} else {
				server.getPluginManager().callEvent(new AsyncPlayerChatEvent(p, text));
			}
			return;
		}
		switch (w[0]) {
		case "world":
			server.getWorlds().add(new World(w[1]));
			break;
		case "join":
			// A joining player always starts at 0, 64, 0, on top of the stone, not at a saved
			// position or the world's spawn as on a Bukkit server.
			Location at = new Location(world(w.length > 2 ? w[2] : "world"), 0, 64, 0);
			Player joining = new Player(w[1], at);
			PlayerSpawnLocationEvent spawn = new PlayerSpawnLocationEvent(joining, at);
			server.getPluginManager().callEvent(spawn);
			server.getOnlinePlayers().add(joining);
			joining.teleport(spawn.getSpawnLocation());
			break;
		case "quit":
			server.getOnlinePlayers().remove(player(w[1]));
			break;
		case "tp":
			player(w[1]).teleport(new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					Double.parseDouble(w[5])));
			break;
		case "die":
			Player dead = player(w[1]);
			// The default respawn point is fixed at 0, 64, 0 in the dead player's world, where a
			// Bukkit server offers the bed or the world's spawn.
			PlayerRespawnEvent respawn = new PlayerRespawnEvent(dead, new Location(dead.getWorld(), 0, 64, 0));
			server.getPluginManager().callEvent(respawn);
			dead.teleport(respawn.getRespawnLocation());
			break;
		case "perm":
			player(w[1]).addPermission(w[2]);
			break;
		case "money":
			server.getServicesManager().load(Economy.class).setBalance(player(w[1]), Double.parseDouble(w[2]));
			break;
		case "give":
			ItemStack item = new ItemStack(Integer.parseInt(w[2]), Integer.parseInt(w[4]), Short.parseShort(w[3]));
			if (w.length > 5) {
				ItemMeta meta = new ItemMeta();
				meta.setLore(Collections.singletonList(rest(line, 5)));
				item.setItemMeta(meta);
			}
			player(w[1]).getInventory().addItem(item);
			break;
		case "prefix":
			PermissionsEx.getUser(player(w[1])).setPrefix(rest(line, 2));
			break;
		case "name":
			new NameAPI().setActiveName(player(w[1]), rest(line, 2));
			break;
		case "bungee":
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(frame);
			out.writeUTF("BungeeHub");
			for (String field : rest(line, 2).split("\\|", -1)) {
				out.writeUTF(field);
			}
			server.getMessenger().dispatchIncomingMessage(player(w[1]), "BungeeCord", frame.toByteArray());
			break;
		case "tick":
			for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
				server.getScheduler().tick();
			}
			break;
		case "status":
			status(player(w[1]));
			break;
		default:
			throw new IllegalArgumentException("unknown line");
		}
	}

	private void status(Player p) {
		StringBuilder items = new StringBuilder();
		Inventory inventory = p.getInventory();
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) {
				items.append(" ").append(item.getTypeId()).append(":").append(item.getDurability()).append("x")
						.append(item.getAmount());
				if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
					items.append("(").append(item.getItemMeta().getLore().get(0)).append(")");
				}
			}
		}
		server.print("[" + p.getName() + " status] " + p.getLocation() + " food " + p.getFoodLevel() + " level "
				+ p.getLevel() + " balance " + server.getServicesManager().load(Economy.class).getBalance(p)
				+ " inventory" + items);
	}

	/** The words of the line from the n-th on, as typed. */
	private static String rest(String line, int n) {
		return line.split(" ", n + 1)[n];
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null) {
			throw new NoSuchElementException("unknown player " + name);
		}
		return p;
	}

	private World world(String name) {
		World world = server.getWorld(name);
		if (world == null) {
			throw new NoSuchElementException("unknown world " + name);
		}
		return world;
	}
}
