// Stand-in for the Bukkit API (not the real server): the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType { PLAYER, ENDER_CHEST, CRAFTING, WORKBENCH, ANVIL, ENCHANTING, MERCHANT, CARTOGRAPHY, GRINDSTONE, LOOM, STONECUTTER, SMITHING }
