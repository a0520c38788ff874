// Stand-in for the Bukkit API (not the real server): the kinds of potion effect.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, POISON, WITHER, SATURATION }
