// Stand-in for the Bukkit API (not the real server): the base of every event; a handler may cancel it.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	/**
	 * Any event here can be cancelled; in Bukkit only Cancellable events can.
	 */
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
