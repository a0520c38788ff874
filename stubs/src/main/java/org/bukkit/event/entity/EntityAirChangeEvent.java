// Stand-in for the Bukkit API (not the real server): an entity's remaining air is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityAirChangeEvent extends EntityEvent {
	private final int amount;

	public EntityAirChangeEvent(Entity entity, int amount) { super(entity); this.amount = amount; }

	public int getAmount() { return amount; }
}
