// Stand-in for the Bukkit API (not the real server): a player's 41 slots: 0-8 hot bar, 9-35, 36-39 boots to helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	private int heldItemSlot;

	public PlayerInventory() { super(InventoryType.PLAYER, 41); }

	public int getHeldItemSlot() { return heldItemSlot; }
	/**
	 * Unchecked; Bukkit throws for slots outside 0-8.
	 */
	public void setHeldItemSlot(int slot) { heldItemSlot = slot; }
	public ItemStack getItemInMainHand() { return orAir(getItem(heldItemSlot)); }
	public ItemStack getItemInOffHand() { return orAir(getItem(40)); }

	private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }
}
