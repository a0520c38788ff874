// Stand-in for the Bukkit API (not the real server): a player enchants an item on a table.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EnchantItemEvent extends Event {
	private final Player enchanter;

	public EnchantItemEvent(Player enchanter) { this.enchanter = enchanter; }

	public Player getEnchanter() { return enchanter; }
}
