// Stand-in for the Bukkit API (not the real server): a player swaps his hands' items.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerSwapHandItemsEvent extends PlayerEvent {
	public PlayerSwapHandItemsEvent(Player player) { super(player); }
}
