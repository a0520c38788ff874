// Stand-in for the Bukkit API (not the real server): the enchantments the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment { SOUL_SPEED }
