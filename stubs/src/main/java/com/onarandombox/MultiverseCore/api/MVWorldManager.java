// Stand-in for Multiverse-Core's world manager: the Multiverse view of a loaded world.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.World;

public class MVWorldManager {
	public MultiverseWorld getMVWorld(World world) {
		return new MultiverseWorld(world);
	}
}
