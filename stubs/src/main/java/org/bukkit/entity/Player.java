// Stand-in for a Bukkit Player, played by the console: what it receives, where it stands and what it
// sends on a plug-in channel are printed as the console's output lines.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player implements Entity {
	private final String name;
	private Location location;
	private int foodLevel = 20;
	private int level;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/** No custom name is ever set here. */
	public String getCustomName() {
		return null;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		Bukkit.getServer().print("[" + name + " @ " + location + "]");
		return true;
	}

	public boolean teleport(Entity to) {
		return teleport(to.getLocation());
	}

	public int getLevel() {
		return level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Grants a permission node; "*" grants every one. */
	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node) || permissions.contains("*");
	}

	/** The other players in this world within the box of these half-sizes around this one. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			Location at = p.location;
			if (p != this && at.getWorld() == getWorld() && Math.abs(at.getX() - location.getX()) <= x
					&& Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				near.add(p);
			}
		}
		return near;
	}

	/** Sends a frame to the proxy, which prints it as its writeUTF fields joined by "|". */
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("channel " + channel + " is not registered for outgoing messages");
		}
		StringJoiner frame = new StringJoiner("|");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				frame.add(in.readUTF());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Bukkit.getServer().print("[" + name + " -> proxy] " + frame);
	}
}
