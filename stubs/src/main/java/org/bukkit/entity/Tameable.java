// Stand-in for the Bukkit API (not the real server): an animal that a player can tame.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Tameable {
	boolean isTamed();
	OfflinePlayer getOwner();
	void setOwner(OfflinePlayer owner);
}
