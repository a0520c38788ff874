// Stand-in for the Bukkit API (not the real server): an entity's potion effect is about to be added, changed or removed.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends EntityEvent {
	private final PotionEffect oldEffect;
	private final PotionEffect newEffect;

	public EntityPotionEffectEvent(LivingEntity entity, PotionEffect oldEffect, PotionEffect newEffect) { super(entity); this.oldEffect = oldEffect; this.newEffect = newEffect; }

	public PotionEffect getOldEffect() { return oldEffect; }
	public PotionEffect getNewEffect() { return newEffect; }
}
