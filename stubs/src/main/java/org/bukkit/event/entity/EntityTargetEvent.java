// Stand-in for the Bukkit API (not the real server): a mob is about to change its target (null: it drops it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetEvent extends EntityEvent {
	private final Entity target;

	public EntityTargetEvent(Entity entity, Entity target) { super(entity); this.target = target; }

	public Entity getTarget() { return target; }
}
