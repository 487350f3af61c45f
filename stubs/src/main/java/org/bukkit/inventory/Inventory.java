// Stand-in for a Bukkit Inventory: a row of slots. Stacks are removed by identity, the way the callers
// hand back the very stack that getItem gave them.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Puts each stack into the first empty slot. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}

	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == item) {
					slots[i] = null;
				}
			}
		}
	}
}
