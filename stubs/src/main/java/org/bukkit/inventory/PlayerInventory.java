// Stand-in for a player's inventory: 36 slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(36);
	}
}
