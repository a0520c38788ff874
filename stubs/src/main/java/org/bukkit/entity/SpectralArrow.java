// Stand-in for the Bukkit API (not the real server): a projectile of kind SPECTRAL_ARROW.
package org.bukkit.entity;

public class SpectralArrow extends Projectile {
	public SpectralArrow(LivingEntity shooter) { super(EntityType.SPECTRAL_ARROW, shooter); }
}
