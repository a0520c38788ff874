// Stand-in for the Bukkit API (not the real server): a player fishes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
	public PlayerFishEvent(Player player) { super(player); }
}
