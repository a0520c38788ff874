// Stand-in for the Bukkit API (not the real server): a boat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Boat extends Entity implements Vehicle {
	public Boat(Location location) { super(EntityType.BOAT, location); }
}
