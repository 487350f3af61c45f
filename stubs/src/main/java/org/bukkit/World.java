// Stand-in for a Bukkit World: a flat world, stone below y=64 and air from there up, with its time.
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
		return new Block(y < 64 ? Material.STONE : Material.AIR);
	}
}
