// Stand-in for the Bukkit API (not the real server): a projectile of kind ARROW.
package org.bukkit.entity;

public class Arrow extends Projectile {
	public Arrow(LivingEntity shooter) { super(EntityType.ARROW, shooter); }
}
