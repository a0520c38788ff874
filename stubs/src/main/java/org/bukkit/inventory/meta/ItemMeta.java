// Stand-in for the Bukkit API (not the real server): an item's enchantments.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	public boolean hasEnchant(Enchantment enchantment) { return enchants.containsKey(enchantment); }
	public Map<Enchantment, Integer> getEnchants() { return enchants; }
	public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { enchants.put(enchantment, level); }
}
