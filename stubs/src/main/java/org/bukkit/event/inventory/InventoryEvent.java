// Stand-in for the Bukkit API (not the real server): an event about the inventory a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryEvent extends Event {
	private final Player who;
	private final Inventory inventory;

	public InventoryEvent(Player who, Inventory inventory) { this.who = who; this.inventory = inventory; }

	public Player getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
}
