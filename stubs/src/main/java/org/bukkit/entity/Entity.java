// Stand-in for a Bukkit Entity: here every entity is a Player.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
}
