// Stand-in for the Bukkit API (not the real server): an entity's remaining air is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityAirChangeEvent extends EntityEvent {
	public EntityAirChangeEvent(Entity entity) { super(entity); }
}
