// Stand-in for the Bukkit API (not the real server): the kinds of entity.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, BOAT, ARROW, SPECTRAL_ARROW, FIREWORK, FISHING_HOOK,
	ENDERMAN, IRON_GOLEM, SPIDER, CAVE_SPIDER, WOLF, LLAMA, POLAR_BEAR, DOLPHIN, PANDA, BEE, ZOMBIFIED_PIGLIN
}
