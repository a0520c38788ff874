// Stand-in for the Bukkit API (not the real server): the order in which handlers are called.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
