// Stand-in for the Bukkit API (not the real server): how a slot is clicked.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, SHIFT_RIGHT, NUMBER_KEY, DOUBLE_CLICK, DROP, CONTROL_DROP, SWAP_OFFHAND }
