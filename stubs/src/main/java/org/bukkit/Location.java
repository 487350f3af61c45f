// Stand-in for a Bukkit Location: a world, x, y, z, yaw and pitch.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private final double x;
	private double y;
	private final double z;
	private final float yaw;
	private final float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	/** world x y z yaw pitch, as the console prints it */
	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
	}
}
