// Stand-in for the Bukkit API (not the real server): a projectile of kind FIREWORK.
package org.bukkit.entity;

public class Firework extends Projectile {
	public Firework(LivingEntity shooter) { super(EntityType.FIREWORK, shooter); }
}
