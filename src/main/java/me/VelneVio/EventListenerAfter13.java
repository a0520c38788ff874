/*
 * Listens for Bukkit events to share state between players of the same team, with each handler
 * first checking its own switch on Main and returning early when it is off. Potion-effect changes
 * on a player go to Utils.PotionUpdate with saturation left out, unless the player's IGNORE_POTION
 * counter says to skip this one. Recipe discovery is cancelled outright. When a listed neutral mob
 * drops its player target, teammates in range with a clear line of sight hit it for near-zero
 * damage. When a pig zombie gets angry at a player, idle pig zombies around every member of that
 * player's team turn on that member.
 */
package me.VelneVio;

import com.google.common.collect.Sets;

import java.util.Set;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PigZombieAngerEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class EventListenerAfter13 implements Listener {
	
	/**
	 * Mob types that onEntityTarget reacts to, filled once in the constructor from Main.Version.
	 */
	private Set<EntityType> neutralMobs;
	
	public EventListenerAfter13()
	{
		int version = Main.Version;
		neutralMobs = Sets.newHashSet(EntityType.ENDERMAN, EntityType.IRON_GOLEM,
				EntityType.SPIDER, EntityType.CAVE_SPIDER, EntityType.WOLF, EntityType.LLAMA, 
				EntityType.POLAR_BEAR, EntityType.DOLPHIN);
		// Version is compared as a single number, so for example 15 adds PANDA and BEE but not
		// ZOMBIFIED_PIGLIN.
		if(version > 13) neutralMobs.add(EntityType.PANDA);  // 1.14+
		if(version > 14) neutralMobs.add(EntityType.BEE);    // 1.15+
		if(version > 15) neutralMobs.add(EntityType.ZOMBIFIED_PIGLIN); // 1.16+
	}
	
	@EventHandler
	public void onEntityPotionEffect(EntityPotionEffectEvent event)
	{
		if(!Main.SharePotions) return;
		if(!(event.getEntity() instanceof Player)) return;
		Player player = (Player)event.getEntity();
		// Each positive count skips exactly one effect event and lowers the count by one.
		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_POTION) > 0) {
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_POTION, -1);
			return;
		}
		PotionEffect oldEffect = event.getOldEffect();
		PotionEffect newEffect = event.getNewEffect();
		// Saturation effects become null on either side, so Utils.PotionUpdate treats them as
		// absent.
		if(oldEffect != null && oldEffect.getType() == PotionEffectType.SATURATION) oldEffect = null;
		if(newEffect != null && newEffect.getType() == PotionEffectType.SATURATION) newEffect = null;
		Utils.PotionUpdate(player, oldEffect, newEffect);
	}
	
	/**
	 * HIGHEST runs after lower-priority listeners, and ignoreCancelled skips events they already
	 * cancelled.
	 */
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void onPlayerRecipeDiscover(PlayerRecipeDiscoverEvent event)
	{
		if(!Main.RemoveRecipeBook) return;
		event.setCancelled(true);
	}
	
	@EventHandler
	public void onEntityTarget(EntityTargetEvent event)
	{
		if(!Main.ShareAnger) return;
		if(!neutralMobs.contains(event.getEntity().getType())) return;
		// Acts only when the mob is dropping its target, because the event's new target is null
		// while the mob still holds a player target.
		if(event.getTarget() != null) return;
		if(!(((Mob)event.getEntity()).getTarget() instanceof Player)) return;
		Mob entity = (Mob)event.getEntity();
		Player player = (Player)entity.getTarget();
		String team = TeamData.GetTeam(player);
		int targetRadius = 16; // Enderman - 64, Wolf - 16, IronGolem - 16, Spider - 16, CaveSpider - 16
		if(entity.getType() == EntityType.ENDERMAN) targetRadius = 64;
		else if(Main.Version > 15 && entity.getType() == EntityType.ZOMBIFIED_PIGLIN) targetRadius = 36;
		for(Entity e : entity.getNearbyEntities(targetRadius, targetRadius, targetRadius)) {
			if(e instanceof Player && !(e.equals(player)) && TeamData.GetTeam((Player)e).equals(team)) {
				Location start = entity.getLocation();
				// The ray runs from the mob's eyes to the teammate's eyes.
				start.setY(start.getY() + entity.getEyeHeight());
				Vector loc1 = start.toVector();
				Vector loc2 = e.getLocation().toVector();
				loc2.setY(loc2.getY() + ((LivingEntity)e).getEyeHeight());
				double distance = loc1.distance(loc2);
				// distance has to be read first, because multiply changes loc1 in place and add
				// changes loc2 in place.
				Vector direction = loc2.add(loc1.multiply(-1)).normalize();
				// The ray reaches one block past the teammate, ignores fluids and passable blocks,
				// and a null result means nothing solid lies in between.
				RayTraceResult result = entity.getWorld().rayTraceBlocks(start, direction, distance + 1.0, FluidCollisionMode.NEVER, true);
				if(result == null) {
					// The damage is tiny, but the teammate is named as the damager.
					entity.damage(0.001D, e);
				}
			}
		}
	}
	
	@EventHandler
	public void onPigZombieAnger(PigZombieAngerEvent event)
	{
		if(!Main.AngerFarPigZombie) return;
		if(!(event.getTarget() instanceof Player)) return;
		Player player = (Player)event.getTarget();
		for(Player p : TeamData.GetTeamPlayers(player)) {
			// The horizontal radius is random in [67, 111), and the vertical radius is fixed at
			// 21.
			double distance = Math.random() * 44.0 + 67.0;
			for(Entity e : p.getNearbyEntities(distance, 21.0, distance)) {
				if(e instanceof PigZombie) {
					PigZombie entity = (PigZombie)e;
					// Pig zombies that already have a target are left unchanged.
					if(entity.getTarget() == null) {
						entity.setAngry(true);
						entity.setAnger(event.getNewAnger());
						entity.setTarget(p);
					}
				}
			}
		}
	}

}
