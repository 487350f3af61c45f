// Stand-in for a Multiverse world: no alias is set here, so the alias is the world's name.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.World;

public class MultiverseWorld {
	private final World world;

	public MultiverseWorld(World world) {
		this.world = world;
	}

	public String getAlias() {
		return world.getName();
	}
}
