// Stand-in for PermissionsEx's static entry point: one user a player name.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

public final class PermissionsEx {
	private static final Map<String, PermissionUser> users = new HashMap<>();

	private PermissionsEx() {
	}

	public static PermissionUser getUser(Player player) {
		return users.computeIfAbsent(player.getName().toLowerCase(), name -> new PermissionUser());
	}
}
