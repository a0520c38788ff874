// Stand-in for the Bukkit API (not the real server): a potion effect: its kind, duration and amplifier.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) { this.type = type; this.duration = duration; this.amplifier = amplifier; }

	public PotionEffectType getType() { return type; }

	/**
	 * The map carries only type, duration and amplifier, unlike Bukkit's PotionEffect, whose map
	 * also holds its ambient, particle and icon flags.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "PotionEffect");
		map.put("type", type.name());
		map.put("duration", duration);
		map.put("amplifier", amplifier);
		return map;
	}

	public static PotionEffect deserialize(Map<?, ?> map) {
		return new PotionEffect(PotionEffectType.valueOf((String) map.get("type")), (Integer) map.get("duration"), (Integer) map.get("amplifier"));
	}
}
