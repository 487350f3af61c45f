// Stand-in for Bukkit's Material: the two that the flat stand-in world is made of.
package org.bukkit;

public enum Material {
	AIR, STONE
}
