// Stand-in for the MineName plug-in's API: a player's active name, where one is set.
package com.telsazo.MineName.API;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class NameAPI {
	private static final Map<String, String> activeNames = new HashMap<>();

	public boolean isActive(Player player) {
		return activeNames.containsKey(player.getName().toLowerCase());
	}

	public String getActiveName(Player player) {
		return activeNames.get(player.getName().toLowerCase());
	}

	/** Sets the active name (the console's name line). */
	public void setActiveName(Player player, String name) {
		activeNames.put(player.getName().toLowerCase(), name);
	}
}
