// Stand-in for the Bukkit API (not the real server): a wolf, tamed once it has an owner.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public class Wolf extends Mob implements Tameable {
	private OfflinePlayer owner;

	public Wolf(Location location) { super(EntityType.WOLF, location); }

	public boolean isTamed() { return owner != null; }
	public OfflinePlayer getOwner() { return owner; }
	public void setOwner(OfflinePlayer owner) { this.owner = owner; }
}
