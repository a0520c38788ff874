// Stand-in for the Bukkit API (not the real server): a dying entity may be saved by a totem.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityResurrectEvent extends EntityEvent {
	public EntityResurrectEvent(LivingEntity entity) { super(entity); }
}
