// Stand-in for Spigot's PlayerSpawnLocationEvent: where a joining player will first stand.
package org.spigotmc.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Unlike Spigot's event, this stub has no handler list.
 */
public class PlayerSpawnLocationEvent extends PlayerEvent {
	private Location spawnLocation;

	public PlayerSpawnLocationEvent(Player player, Location spawnLocation) {
		super(player);
		this.spawnLocation = spawnLocation;
	}

	public Location getSpawnLocation() {
		return spawnLocation;
	}

	public void setSpawnLocation(Location spawnLocation) {
		this.spawnLocation = spawnLocation;
	}
}
