// Stand-in for the Bukkit API (not the real server): a player gets out of bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedLeaveEvent extends PlayerEvent {
	public PlayerBedLeaveEvent(Player player) { super(player); }
}
