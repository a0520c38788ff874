// Stand-in for the Bukkit API (not the real server): the hand that is used.
package org.bukkit.inventory;

/**
 * Hands only; Bukkit also has the armor slots.
 */
public enum EquipmentSlot { HAND, OFF_HAND }
