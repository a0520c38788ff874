// Stand-in for the Bukkit API (not the real server): a player drags items over slots.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent {
	private final Set<Integer> slots;

	public InventoryDragEvent(Player who, Inventory top, Set<Integer> slots) { super(who, top); this.slots = slots; }

	public Set<Integer> getInventorySlots() { return slots; }
}
