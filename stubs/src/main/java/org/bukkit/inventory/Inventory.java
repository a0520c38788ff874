// Stand-in for the Bukkit API (not the real server): an inventory of slots; an empty slot holds null.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	private final ItemStack[] items;

	public Inventory(InventoryType type, int size) { this.type = type; items = new ItemStack[size]; }

	public InventoryType getType() { return type; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }
	public ItemStack[] getContents() { return items.clone(); }
	public void clear() { Arrays.fill(items, null); }

	public void setContents(ItemStack[] contents) {
		for(int i = 0; i < items.length; i++) items[i] = i < contents.length && contents[i] != null ? contents[i].clone() : null;
	}
}
