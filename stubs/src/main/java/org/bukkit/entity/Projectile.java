// Stand-in for the Bukkit API (not the real server): a projectile and who shot it.
package org.bukkit.entity;

public class Projectile extends Entity {
	private final LivingEntity shooter;

	/**
	 * A null shooter throws here, unlike Bukkit, whose shooter may be null.
	 */
	public Projectile(EntityType type, LivingEntity shooter) { super(type, shooter.getLocation()); this.shooter = shooter; }

	public LivingEntity getShooter() { return shooter; }
}
