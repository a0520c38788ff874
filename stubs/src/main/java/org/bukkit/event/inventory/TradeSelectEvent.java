// Stand-in for the Bukkit API (not the real server): a player picks a trade of a merchant.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class TradeSelectEvent extends InventoryEvent {
	public TradeSelectEvent(Player who, Inventory merchant) { super(who, merchant); }
}
