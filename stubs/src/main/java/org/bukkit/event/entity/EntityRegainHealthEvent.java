// Stand-in for the Bukkit API (not the real server): an entity is about to heal.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
	public enum RegainReason { REGEN, SATIATED, EATING, MAGIC_REGEN }

	private double amount;
	private final RegainReason reason;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) { super(entity); this.amount = amount; this.reason = reason; }

	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public RegainReason getRegainReason() { return reason; }
}
