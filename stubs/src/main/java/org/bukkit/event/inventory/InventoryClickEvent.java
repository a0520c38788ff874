// Stand-in for the Bukkit API (not the real server): a player clicks a slot of the inventory view he has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
	private final Inventory clicked;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(Player who, Inventory top, Inventory clicked, int slot, ClickType click) { super(who, top); this.clicked = clicked; this.slot = slot; this.click = click; }

	public Inventory getClickedInventory() { return clicked; }
	public int getSlot() { return slot; }
	public ClickType getClick() { return click; }
}
