// Stand-in for the Bukkit API (not the real server): an entity with health, air and potion effects; damage, healing and effects go through their events.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20;
	private double absorption;
	private int air = 300;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	public LivingEntity(EntityType type, Location location) { super(type, location); }

	public double getHealth() { return health; }
	public double getAbsorptionAmount() { return absorption; }
	public void setAbsorptionAmount(double amount) { absorption = Math.max(0, amount); }
	public int getRemainingAir() { return air; }
	public void setRemainingAir(int ticks) { air = ticks; }
	/**
	 * Always 1.62 here; Bukkit gives each entity type its own eye height, which also changes with
	 * pose.
	 */
	public double getEyeHeight() { return 1.62; }

	/** Health is 0 to 20; at 0 the entity dies. */
	public void setHealth(double value) {
		// The top is fixed at 20 here; Bukkit checks against the entity's maximum health attribute
		// instead.
		if(value < 0 || value > 20) throw new IllegalArgumentException("Health must be between 0 and 20, not " + value);
		health = value;
		if(value == 0 && !dead) die();
	}

	protected void die() { dead = true; }

	public void damage(double amount) { damage(new EntityDamageEvent(this, DamageCause.CUSTOM, amount)); }
	public void damage(double amount, Entity source) { damage(new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount)); }

	/** Host side: fires the damage event, then takes what is left of it from absorption, then health. */
	public boolean damage(EntityDamageEvent event) {
		if(!Bukkit.getServer().call(event)) return false;
		double fromAbsorption = Math.min(absorption, event.getDamage());
		absorption -= fromAbsorption;
		setHealth(Math.max(0, health - (event.getDamage() - fromAbsorption)));
		return true;
	}

	/** Host side: fires the heal event, then heals what it leaves, up to 20. */
	public boolean heal(double amount, RegainReason reason) {
		EntityRegainHealthEvent event = new EntityRegainHealthEvent(this, amount, reason);
		if(!Bukkit.getServer().call(event)) return false;
		setHealth(Math.min(20, health + event.getAmount()));
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

	public boolean addPotionEffect(PotionEffect effect) {
		if(!Bukkit.getServer().call(new EntityPotionEffectEvent(this, effects.get(effect.getType()), effect))) return false;
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean addPotionEffects(Collection<PotionEffect> added) {
		boolean all = true;
		for(PotionEffect effect : added) all &= addPotionEffect(effect);
		return all;
	}

	public void removePotionEffect(PotionEffectType type) {
		if(effects.containsKey(type) && Bukkit.getServer().call(new EntityPotionEffectEvent(this, effects.get(type), null))) effects.remove(type);
	}
}
