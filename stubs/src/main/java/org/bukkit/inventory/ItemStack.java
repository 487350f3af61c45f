// Stand-in for a pre-1.13 Bukkit ItemStack: type id, data (durability), amount and item meta.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int typeId;
	private final short durability;
	private int amount;
	private ItemMeta meta;

	public ItemStack(int typeId, int amount, short durability) {
		this.typeId = typeId;
		this.amount = amount;
		this.durability = durability;
	}

	public int getTypeId() {
		return typeId;
	}

	public short getDurability() {
		return durability;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/**
	 * Returns the stored meta itself, where Bukkit's ItemStack returns a copy.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}
}
