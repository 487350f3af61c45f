// Stand-in for a Bukkit World: a flat world, stone below y=64 but for a cave of air at y=40, and air from
// y=64 up, with its time.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(y < 64 && y != 40 ? Material.STONE : Material.AIR);
	}
}
