// Stand-in for the Bukkit API (not the real server): a player is teleported.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
	public enum TeleportCause { ENDER_PEARL, PLUGIN }

	private final Location from;
	private final Location to;
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) { super(player); this.from = from; this.to = to; this.cause = cause; }

	public Location getTo() { return to; }
	public TeleportCause getCause() { return cause; }
}
