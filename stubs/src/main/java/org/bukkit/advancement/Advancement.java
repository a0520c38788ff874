// Stand-in for the Bukkit API (not the real server): an advancement of the server: its key and criteria.
package org.bukkit.advancement;

import java.util.Collection;
import java.util.List;

import org.bukkit.NamespacedKey;

public class Advancement {
	private final NamespacedKey key;
	private final List<String> criteria;

	public Advancement(NamespacedKey key, List<String> criteria) { this.key = key; this.criteria = criteria; }

	public NamespacedKey getKey() { return key; }
	public Collection<String> getCriteria() { return criteria; }
}
