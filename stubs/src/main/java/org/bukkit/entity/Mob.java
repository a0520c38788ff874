// Stand-in for the Bukkit API (not the real server): a mob that targets an entity; when hurt by one, it targets it.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityTargetEvent;

public class Mob extends LivingEntity {
	private LivingEntity target;

	public Mob(EntityType type, Location location) { super(type, location); }

	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }

	@Override
	public void damage(double amount, Entity source) {
		super.damage(amount, source);
		if(source instanceof LivingEntity living) target = living;
	}

	/** Host side: the mob drops its target after EntityTargetEvent, unless a handler cancelled it or found it another. */
	public void loseTarget() {
		LivingEntity old = target;
		EntityTargetEvent event = new EntityTargetEvent(this, null);
		if(Bukkit.getServer().call(event) && target == old) target = null;
	}
}
