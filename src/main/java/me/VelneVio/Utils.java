/*
 * Buffers changes to players' shared stats within a tick and merges them into their team's stored
 * values on the next tick. The update methods record a player's value just before it changes, or
 * claim inventory slots, in static per-team maps. The first such call while a map is null goes
 * through UpdateNextTick, which schedules one task unless a batch is already pending. That task
 * adds each player's change since the snapshot to the TeamData totals, clamps them, passes them to
 * the TeamData setters, and nulls each map so the next change starts a new batch. Potion sync and
 * recipe removal act at once.
 */
package me.VelneVio;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {
	
	/**
	 * Each change map goes from team name to a per-player snapshot taken at that player's first
	 * change this tick. It is null when no batch of that kind is pending.
	 */
	private static Map<String,Map<Player,HealthData>> healthUpdateTeams;
	private static Map<String,Map<Player,Integer>> hungerUpdateTeams;
	private static Map<String,Map<Player,Integer>> airUpdateTeams;
	private static Map<String,Map<Player,ExpData>> expUpdateTeams;
	/**
	 * Slot maps go from slot index to the player whose copy of that slot is written back to the
	 * team. The first player to claim a slot in a tick keeps it.
	 */
	private static Map<String,Map<Integer,Player>> invUpdateTeams;
	private static Map<String,Map<Integer,Player>> eChestUpdateTeams;
	
	/**
	 * Callers invoke this before creating their own map. A null map then means no batch of that
	 * kind yet, and any non-null map among the five checked means a task is already queued.
	 */
	private static void UpdateNextTick() {
		if(healthUpdateTeams != null || hungerUpdateTeams != null || airUpdateTeams != null || expUpdateTeams != null || invUpdateTeams != null) return;
		new BukkitRunnable() {
			@Override
			public void run() {
				if(healthUpdateTeams != null) {
					for(String team : healthUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						double health = data.GetHealth();
						double absorption = data.GetAbsorption();
						// The -20 starting value stands for "not burning". The loop keeps the
						// highest fire ticks of any recorded player.
						int fire = -20;
						for(Player player : healthUpdateTeams.get(team).keySet()) {
							// A death zeroes the team's health and absorption and wipes every
							// teammate's shared exp, inventory and potions. The loop then breaks,
							// so later players' deltas are never added.
							if(player.isDead()) {
								health = 0;
								absorption = 0;
								
								for(Player p : TeamData.GetTeamPlayers(player)) {
									if(Main.ShareExp) {
										p.setExp(0);
										p.setLevel(0);
									}
									if(Main.ShareInventory) {
										p.getInventory().clear();
									}
						            if(Main.SharePotions) {
						                for(PotionEffect pe : p.getActivePotionEffects()) {
						                	PlayerData.AddData(p, EnumPlayerDataType.IGNORE_POTION, 1);
						                	p.removePotionEffect(pe.getType());
						                }
						            }
								}
								break;
							}
							// Adds the difference between now and the snapshot. Example: team at
							// 18, player A drops from 18 to 15 and player B heals from 18 to 20,
							// giving 18 - 3 + 2 = 17.
							health += player.getHealth() - healthUpdateTeams.get(team).get(player).Health;
							// Absorption is only read when Main.Version is above 13, matching the
							// snapshot taken in HealthUpdate.
							if(Main.Version > 13) {
								absorption += player.getAbsorptionAmount() - healthUpdateTeams.get(team).get(player).Absorption;
							}
							if(player.getFireTicks() > fire) fire = player.getFireTicks();
						}
						if(fire > 0) { // Extinguish when any team member stands in water
							waterCheck:
							for(Player player : TeamData.GetTeamPlayers(team)) {
								// Checks the block at each member's feet and the block above it.
								for(int y = 0; y < 2; y++) {
									Location loc = new Location(player.getWorld(), player.getLocation().getBlockX(), player.getLocation().getBlockY() + y, player.getLocation().getBlockZ());
									if(loc.getBlock().getType() == Material.WATER) {
										fire = -20;
										break waterCheck;
									}
								}
							}
						}
						if(health > 20) health = 20;
						else if(health < 0) health = 0;
						
						data.SetHealthUpdate(health);
						data.SetAbsorptionUpdate(absorption);
						data.SetFireUpdate(fire);
						// A team whose merged health reaches 0 is reset after its values are
						// stored.
						if(health == 0) TeamData.ResetTeam(team);
					}
					healthUpdateTeams = null;
				}
				if(hungerUpdateTeams != null) {
					for(String team : hungerUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						int food = data.GetFood();
						float saturation = data.GetSaturation();
						for(Player player : hungerUpdateTeams.get(team).keySet()) {
							food += player.getFoodLevel() - hungerUpdateTeams.get(team).get(player);
							// Only the first player whose saturation differs from the team's
							// stored value is used. The comparison stops matching once saturation
							// has been replaced.
							if(saturation == data.GetSaturation() && player.getSaturation() != saturation) { // Take the first changed saturation value
								saturation = player.getSaturation();
							}
						}
						if(food > 20) food = 20;
						else if(food < 0) food = 0;
						data.SetFoodUpdate(food);
						data.SetSaturationUpdate(saturation);
					}
					hungerUpdateTeams = null;
				}
				if(airUpdateTeams != null) {
					for(String team : airUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						int airDif;
						// With NormalizeAir, the smallest player delta is applied, capped at 100.
						// Otherwise all deltas are summed. Example: deltas of -15 and -10 give -15
						// normalized, or -25 summed.
						if(Main.NormalizeAir) {
							airDif = 100;
							for(Player player : airUpdateTeams.get(team).keySet()) {
								int air = player.getRemainingAir() - airUpdateTeams.get(team).get(player);
								if(air < airDif) airDif = air;
							}
						}
						else {
							airDif = 0;
							for(Player player : airUpdateTeams.get(team).keySet()) {
								airDif += player.getRemainingAir() - airUpdateTeams.get(team).get(player);
							}
						}
						data.SetAirUpdate(data.GetAir() + airDif);
					}
					airUpdateTeams = null;
				}
				if(expUpdateTeams != null) {
					for(String team : expUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						float exp = data.GetExp();
						int level = data.GetLevel();
						for(Player player : expUpdateTeams.get(team).keySet()) {
							exp += player.getExp() - expUpdateTeams.get(team).get(player).Exp;
							level += player.getLevel() - expUpdateTeams.get(team).get(player).Level;
						}
						// Carries the fraction back into [0, 1). Example: 0.8 + 0.5 = 1.3 becomes
						// 0.3 with one more level, and -0.2 becomes 0.8 with one less level.
						while(exp >= 1) {
							exp -= 1;
							level++;
						}
						while(exp < 0) {
							exp += 1;
							level--;
						}
						if(level < 0) level = 0;
						
						data.SetExpUpdate(exp);
						data.SetLevelUpdate(level);
					}
					expUpdateTeams = null;
				}
				if(invUpdateTeams != null) {
					for(String team : invUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						ItemStack[] inventory = data.GetInventory();
						for(int slot : invUpdateTeams.get(team).keySet()) {
							// Copies each claimed slot from the claiming player's current
							// inventory into the team's array, leaving unclaimed slots as stored.
							inventory[slot] = invUpdateTeams.get(team).get(slot).getInventory().getContents()[slot];
						}
						data.SetInventoryUpdate(inventory);
					}
					invUpdateTeams = null;
				}
				if(eChestUpdateTeams != null) {
					for(String team : eChestUpdateTeams.keySet()) {
						TeamData data = TeamData.GetTeamData(team);
						
						ItemStack[] inventory = data.GetEnderChest();
						for(int slot : eChestUpdateTeams.get(team).keySet()) {
							inventory[slot] = eChestUpdateTeams.get(team).get(slot).getEnderChest().getContents()[slot];
						}
						data.SetEnderChestUpdate(inventory);
					}
					eChestUpdateTeams = null;
				}
				
				cancel();
			}
		}.runTaskLater(Main.GetInstance(), 0L);
	}
	
	/**
	 * A player's health and absorption just before the first change recorded this tick.
	 */
	private static final class HealthData {
		public final double Health;
		public final double Absorption;
		
		public HealthData(double health, double absorption) {
			Health = health;
			Absorption = absorption;
		}
	}
	/**
	 * Snapshots only the first call per player per tick, so the delta later spans every change
	 * made during that tick.
	 */
	public static void HealthUpdate(Player player) {
		String team = TeamData.GetTeam(player);
		
		if(healthUpdateTeams == null) {
			Utils.UpdateNextTick();
			healthUpdateTeams = new HashMap<String,Map<Player,HealthData>>();
		}
		if(!healthUpdateTeams.containsKey(team)) {
			healthUpdateTeams.put(team, new HashMap<Player,HealthData>());
		}
		if(healthUpdateTeams.get(team).containsKey(player)) return;
		healthUpdateTeams.get(team).put(player, new HealthData(player.getHealth(), Main.Version > 13 ? player.getAbsorptionAmount() : 0));
	}
	
	public static void HungerUpdate(Player player) {
		String team = TeamData.GetTeam(player);
		
		if(hungerUpdateTeams == null) {
			Utils.UpdateNextTick();
			hungerUpdateTeams = new HashMap<String,Map<Player,Integer>>();
		}
		if(!hungerUpdateTeams.containsKey(team)) {
			hungerUpdateTeams.put(team, new HashMap<Player,Integer>());
		}
		if(hungerUpdateTeams.get(team).containsKey(player)) return;
		hungerUpdateTeams.get(team).put(player, player.getFoodLevel());
	}
	
	public static void AirUpdate(Player player) {
		String team = TeamData.GetTeam(player);
		
		if(airUpdateTeams == null) {
			Utils.UpdateNextTick();
			airUpdateTeams = new HashMap<String,Map<Player,Integer>>();
		}
		if(!airUpdateTeams.containsKey(team)) {
			airUpdateTeams.put(team, new HashMap<Player,Integer>());
		}
		if(airUpdateTeams.get(team).containsKey(player)) return;
		airUpdateTeams.get(team).put(player, player.getRemainingAir());
	}
	
	private final static class ExpData {
		public final float Exp;
		public final int Level;
		
		public ExpData(float exp, int level) {
			Exp = exp;
			Level = level;
		}
	}
	public static void ExpUpdate(Player player) {
		String team = TeamData.GetTeam(player);
		
		if(expUpdateTeams == null) {
			Utils.UpdateNextTick();
			expUpdateTeams = new HashMap<String,Map<Player,ExpData>>();
		}
		if(!expUpdateTeams.containsKey(team)) {
			expUpdateTeams.put(team, new HashMap<Player,ExpData>());
		}
		if(expUpdateTeams.get(team).containsKey(player)) return;
		expUpdateTeams.get(team).put(player, new ExpData(player.getExp(), player.getLevel()));
	}
	
	/**
	 * Returns false, and claims nothing, when force is off and any requested slot is already
	 * claimed for this team this tick. Otherwise it claims the free, in-range (0 to 40), shared
	 * slots and returns true. With force on, slots that are already claimed keep their first
	 * claimer.
	 */
	public static boolean InvUpdate(Player player, Set<Integer> slots, boolean force) {
		String team = TeamData.GetTeam(player);
		
		if(invUpdateTeams == null) {
			Utils.UpdateNextTick();
			invUpdateTeams = new HashMap<String,Map<Integer,Player>>();
			invUpdateTeams.put(team, new HashMap<Integer,Player>());
		}
		else if(invUpdateTeams.get(team) == null) {
			invUpdateTeams.put(team, new HashMap<Integer,Player>());
		}
		else if(!force) {
			for(int s : slots) {
				if(invUpdateTeams.get(team).keySet().contains(s)) return false;
			}
		}
		for(int s : slots) {
			if(invUpdateTeams.get(team).keySet().contains(s)) continue;
			if(s <= -1 || s >= 41) continue;
			if(!IsSharedSlot(s)) continue;
			invUpdateTeams.get(team).put(s, player);
		}
		return true;
	}
	/**
	 * Uses Bukkit's player inventory indices: 0 to 8 hotbar, 36 to 39 armor, 40 offhand. Example:
	 * slot 40 with ShareHotbar off fails the first clause. Slot 37 with ShareArmor off fails the
	 * second. Slot 20 is always shared.
	 */
	public static boolean IsSharedSlot(int s) {
		return (Main.ShareHotbar || (s > 8 && s != 40)) && (Main.ShareArmor || s < 36 || s > 39);
	}
	public static boolean InvUpdate(Player player, int slot, boolean force) {
		// An out-of-range slot is reported as success without being buffered.
		if(slot < 0 || slot > 40) return true;
		Set<Integer> slots = Sets.newHashSet(slot);
		return Utils.InvUpdate(player, slots, force);
	}
	
	/**
	 * Works like InvUpdate without a force option, limited to ender chest slots 0 to 26. Any
	 * conflict returns false.
	 */
	public static boolean EChestUpdate(Player player, Set<Integer> slots) {
		String team = TeamData.GetTeam(player);
		
		if(eChestUpdateTeams == null) {
			Utils.UpdateNextTick();
			eChestUpdateTeams = new HashMap<String,Map<Integer,Player>>();
			eChestUpdateTeams.put(team, new HashMap<Integer,Player>());
		}
		else if(eChestUpdateTeams.get(team) == null) {
			eChestUpdateTeams.put(team, new HashMap<Integer,Player>());
		}
		else {
			for(int s : slots) {
				if(eChestUpdateTeams.get(team).keySet().contains(s)) return false;
			}
		}
		for(int s : slots) {
			if(s > -1 && s < 27) {
				eChestUpdateTeams.get(team).put(s, player);
			}
		}
		return true;
	}
	public static boolean EChestUpdate(Player player, int slot) {
		if(slot <= -1 || slot >= 27) return true;
		Set<Integer> slots = Sets.newHashSet(slot);
		return Utils.EChestUpdate(player, slots);
	}
	
	/**
	 * Applies a potion change to every teammate and to the team's stored potions. Before each
	 * removal or addition, it adds one IGNORE_POTION count to the affected player. The old effect
	 * is removed only from players who have it, while the new effect is added to all of them.
	 */
	public static void PotionUpdate(Player player, PotionEffect oldEffect, PotionEffect newEffect) {
		TeamData team = TeamData.GetTeamData(player);
		if(oldEffect != null) {
			for(Player p : TeamData.GetTeamPlayers(player)) {
				if(p.hasPotionEffect(oldEffect.getType())) {
					PlayerData.AddData(p, EnumPlayerDataType.IGNORE_POTION, 1);
					p.removePotionEffect(oldEffect.getType());
				}
			}
			team.RemovePotion(oldEffect.getType());
		}
		if(newEffect != null) {
			for(Player p : TeamData.GetTeamPlayers(player)) {
				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_POTION, 1);
				p.addPotionEffect(newEffect);
			}
			team.AddPotion(newEffect);
		}
	}
	
	/**
	 * Finds every server advancement whose key path contains "recipes". When Main.Version is above
	 * 12, it undiscovers the minecraft recipe named by the last path segment, so
	 * "recipes/food/bread" yields "bread". On older versions it revokes every awarded criterion of
	 * that advancement instead.
	 */
	public static void RemoveRecipes(Player player) {
		Iterator<Advancement> advancements = Bukkit.getServer().advancementIterator();
		while(advancements.hasNext()){
			Advancement adv = advancements.next();
			
			if(adv.getKey().getKey().contains("recipes")) {
				if(Main.Version > 12) {
					player.undiscoverRecipe(NamespacedKey.minecraft(adv.getKey().getKey().substring(adv.getKey().getKey().lastIndexOf('/') + 1)));
				}
				else {
					AdvancementProgress progress = player.getAdvancementProgress(adv);
					
					for(String s : progress.getAwardedCriteria()) {
						progress.revokeCriteria(s);
					}
				}
			}
		}
	}
	
	/**
	 * Holds only static members, so no instances are created.
	 */
	private Utils() {}
}
