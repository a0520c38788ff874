// Stand-in for the Bukkit API (not the real server): a stack of items of one kind.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private final int amount;
	private final ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	/**
	 * Returns the live meta, so edits apply at once; Bukkit returns a copy to be set back with
	 * setItemMeta.
	 */
	public ItemMeta getItemMeta() { return meta; }

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta.getEnchants().putAll(meta.getEnchants());
		return copy;
	}

	@Override
	public boolean equals(Object o) { return o instanceof ItemStack i && i.type == type && i.amount == amount && i.meta.getEnchants().equals(meta.getEnchants()); }

	@Override
	public int hashCode() { return Objects.hash(type, amount); }

	@Override
	public String toString() { return amount + " x " + type + meta.getEnchants(); }

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		// Bukkit's serialize leaves the == marker to the configuration writer.
		map.put("==", "ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		Map<String, Integer> enchants = new LinkedHashMap<>();
		meta.getEnchants().forEach((e, level) -> enchants.put(e.name(), level));
		if(!enchants.isEmpty()) map.put("enchants", enchants);
		return map;
	}

	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
		if(map.get("enchants") instanceof Map<?, ?> enchants) enchants.forEach((e, level) -> item.meta.addEnchant(Enchantment.valueOf((String) e), (Integer) level, true));
		return item;
	}
}
