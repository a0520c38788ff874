// Stand-in for the Bukkit API (not the real server): an entity that carries passengers.
package org.bukkit.entity;

import java.util.List;

public interface Vehicle {
	List<Entity> getPassengers();
	boolean addPassenger(Entity passenger);
}
