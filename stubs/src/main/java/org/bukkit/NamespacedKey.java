// Stand-in for the Bukkit API (not the real server): a namespaced key such as minecraft:story/mine_stone.
package org.bukkit;

public final class NamespacedKey {
	private final String namespace;
	private final String key;

	/**
	 * Unchecked here; Bukkit rejects invalid keys.
	 */
	public NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }

	public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

	public String getKey() { return key; }

	@Override
	public boolean equals(Object o) { return o instanceof NamespacedKey k && k.toString().equals(toString()); }

	@Override
	public int hashCode() { return toString().hashCode(); }

	@Override
	public String toString() { return namespace + ":" + key; }
}
