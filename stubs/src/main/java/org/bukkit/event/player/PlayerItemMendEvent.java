// Stand-in for the Bukkit API (not the real server): exp mends a player's item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemMendEvent extends PlayerEvent {
	private final ItemStack item;

	public PlayerItemMendEvent(Player player, ItemStack item) { super(player); this.item = item; }

	public ItemStack getItem() { return item; }
}
