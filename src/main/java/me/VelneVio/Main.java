/*
 * Plugin entry point that detects the Minecraft minor version, registers the command executor and
 * event listeners, then turns config keys into static sharing flags for other classes to read.
 * activate() loads each flag from the config, forcing version-gated flags and sub-options off when
 * their prerequisite is off, and writes the effective values back. It then brings every online
 * player into team and player data and, if enabled, starts a repeating advancement sync task.
 * deactivate() clears every flag and stops that task; the Active flag makes a repeated call to
 * either one do nothing.
 */
package me.VelneVio;

import java.util.Collection;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	/**
	 * Set in onEnable; the static Activate, Deactivate and GetInstance only work after that has
	 * run.
	 */
	private static Main _instance;
	public static Main GetInstance() {
		return _instance;
	}
	
	/**
	 * Minecraft minor version parsed at enable, for example 16 for 1.16.x; it gates
	 * version-dependent listeners and flags.
	 */
	public static int Version;
	
	/**
	 * Guards activate and deactivate so each only acts on a real change of state.
	 */
	public static boolean Active;
	public static boolean ShareHealth;
	public static boolean ShareHunger;
	public static boolean ShareAir;
	public static boolean ShareExp;
	public static boolean SharePotions;
	public static boolean ShareInventory;
	public static boolean ShareEnderChest;
	public static boolean ShareAdvancements;
	public static boolean ShareSpawnpoint;
	public static boolean ShareSleep;
	public static boolean ShareEnderPearl;
	public static boolean ShareTamedAnimals;
	public static boolean ShareAnger;
	public static boolean ShareVehicle;
	
	public static boolean NormalizeFireDamage;
	public static boolean NormalizeStarvationDamage;
	public static boolean NormalizeDrowningDamage;
	public static boolean NormalizePotionDamage;
	public static boolean NormalizeSaturationRegen;
	public static boolean NormalizePotionRegen;
	public static boolean NormalizeAir;
	
	public static boolean ShareHotbar;
	public static boolean ShareArmor;
	public static boolean RemoveRecipeBook;
	
	public static boolean AngerFarPigZombie;
	
	public static boolean RideOnTop;
	public static boolean SameSeatOnBoats;
	
	public static void Activate() {
		_instance.activate();
	}
	
	public static void Deactivate() {
		_instance.deactivate();
	}
	
	@Override
	public void onEnable() {
		_instance = this;
		
		String version = Bukkit.getVersion();
		// start points at the first digit after "1.". For "(MC: 1.16.5)" the next char is '6', so
		// end = start + 2 and Version = 16; for "(MC: 1.8.8)" the next char is '.', so end = start
		// + 1 and Version = 8.
		int start = version.indexOf("(MC: 1.") + 7;
		int end = (version.charAt(start + 1) == '.') ? start + 1 : start + 2;
		Version = Integer.parseInt(version.substring(start, end));
		
		saveDefaultConfig();
		getCommand("velnevio").setExecutor(new CMD());
		Bukkit.getServer().getPluginManager().registerEvents(new EventListener(), this);
		
		// The base listener is always registered; this one only from 1.13 up, and the next only
		// from 1.14 up.
		if (Version > 12)
			Bukkit.getServer().getPluginManager().registerEvents(new EventListenerAfter13(), this);
		
		if (Version > 13)
			Bukkit.getServer().getPluginManager().registerEvents(new EventListenerAfter14(), this);
		
		activate();
	}
	
	@Override
	public void onDisable() {
		// Runs whether or not sharing is active, so team data is still saved after a deactivate.
		TeamData.SaveAllTeams();
	}
	
	/**
	 * Repeating advancement sync task; null before the first one is started and after deactivate.
	 */
	private BukkitRunnable runnable;
	private void activate() {
		if (Active)
			return;
		Active = true;
		
		ShareHealth = getConfig().getBoolean("Share_Health");
		ShareHunger = getConfig().getBoolean("Share_Hunger");
		ShareAir = getConfig().getBoolean("Share_Air");
		ShareExp = getConfig().getBoolean("Share_Exp");
		// Potion, sleep and anger sharing are forced off below 1.13, whatever the config says.
		SharePotions = getConfig().getBoolean("Share_Potions") && Version > 12;
		ShareInventory = getConfig().getBoolean("Share_Inventory");
		ShareEnderChest = getConfig().getBoolean("Share_Ender_Chest");
		ShareAdvancements = getConfig().getBoolean("Share_Advancements");
		ShareSpawnpoint = getConfig().getBoolean("Share_Spawnpoint");
		ShareSleep = getConfig().getBoolean("Share_Sleep") && Version > 12;
		ShareEnderPearl = getConfig().getBoolean("Share_Ender_Pearl");
		ShareTamedAnimals = getConfig().getBoolean("Share_Tamed_Animals");
		ShareAnger = getConfig().getBoolean("Share_Anger") && Version > 12;
		ShareVehicle = getConfig().getBoolean("Share_Vehicle");
		
		// Each sub-option is ANDed with its parent share flag, so Normalize_Fire_Damage true with
		// Share_Health false yields false.
		NormalizeFireDamage = getConfig().getBoolean("Normalize_Fire_Damage") && ShareHealth;
		NormalizeStarvationDamage = getConfig().getBoolean("Normalize_Starvation_Damage") && ShareHunger;
		NormalizeDrowningDamage = getConfig().getBoolean("Normalize_Drowning_Damage") && ShareAir;
		NormalizePotionDamage = getConfig().getBoolean("Normalize_Potion_Damage") && SharePotions;
		NormalizeSaturationRegen = getConfig().getBoolean("Normalize_Saturation_Regen") && ShareHunger;
		NormalizePotionRegen = getConfig().getBoolean("Normalize_Potion_Regen") && SharePotions;
		NormalizeAir = getConfig().getBoolean("Normalize_Air") && ShareAir;
		
		ShareHotbar = getConfig().getBoolean("Share_Hotbar") && ShareInventory;
		ShareArmor = getConfig().getBoolean("Share_Armor") && ShareInventory;
		RemoveRecipeBook = getConfig().getBoolean("Remove_Recipe_Book") && ShareInventory;
		
		AngerFarPigZombie = getConfig().getBoolean("Anger_Far_Pig_Zombie") && ShareAnger;
		
		RideOnTop = getConfig().getBoolean("Ride_On_Top") && ShareVehicle;
		SameSeatOnBoats = getConfig().getBoolean("Same_Seat_On_Boats") && ShareVehicle;
		
		// Writes the effective values back into the in-memory config, so a gated or dependent flag
		// that was forced off also reads false there.
		updateConfig();
		
		// Brings in players who are already online at activation; a player's team is loaded only
		// when TeamData has no entry for them yet.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (RemoveRecipeBook)
				Utils.RemoveRecipes(p);
			
			if (TeamData.GetTeamData(p) == null)
				TeamData.LoadTeam(TeamData.GetTeam(p));
			
			PlayerData.AddPlayer(p);
			TeamData.UpdatePlayer(p);
		}
		
		// Called after the loop, once every online player has been added.
		PlayerData.ResetAllData();
		
		// Cancels any task left from an earlier activation, so at most one sync timer runs.
		if (runnable != null)
			runnable.cancel();
		if (ShareAdvancements) {
			runnable = new BukkitRunnable() {
				@Override
				public void run() {
					// For each player and every server advancement, a criterion the player still
					// lacks is awarded if at least one teammate already has it, so progress
					// spreads across the team over successive runs.
					for (Player player : Bukkit.getOnlinePlayers()) {
						Collection<Player> teammates = TeamData.GetTeamPlayers(player);
						Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
						while (allAdvancements.hasNext()) {
							Advancement a = allAdvancements.next();
							AdvancementProgress ap = player.getAdvancementProgress(a);
							for (String s : ap.getRemainingCriteria()) {
								for (Player p : teammates) {
									if (p.getAdvancementProgress(a).getAwardedCriteria().contains(s)) {
										ap.awardCriteria(s);
									}
								}
							}
						}
					}
				}
			};
			// The first run comes after 100 ticks, then one every 100 ticks, which is 5 seconds at
			// the standard 20 ticks per second.
			runnable.runTaskTimer(GetInstance(), 100L, 100L);
		}
	}
	
	private void deactivate() {
		if (!Active)
			return;
		Active = false;
		
		// Flags are cleared without touching the config, so the next activate reads them again
		// from the config.
		ShareHealth = false;
		ShareHunger = false;
		ShareAir = false;
		ShareExp = false;
		SharePotions = false;
		ShareInventory = false;
		ShareEnderChest = false;
		ShareAdvancements = false;
		ShareSpawnpoint = false;
		ShareSleep = false;
		ShareEnderPearl = false;
		ShareTamedAnimals = false;
		ShareAnger = false;
		ShareVehicle = false;
		
		NormalizeFireDamage = false;
		NormalizeStarvationDamage = false;
		NormalizeDrowningDamage = false;
		NormalizePotionDamage = false;
		NormalizeSaturationRegen = false;
		NormalizePotionRegen = false;
		NormalizeAir = false;
		
		ShareHotbar = false;
		ShareArmor = false;
		RemoveRecipeBook = false;
		
		AngerFarPigZombie = false;
		
		RideOnTop = false;
		SameSeatOnBoats = false;
		
		// Stops the advancement sync; nulling the field keeps it consistent with no task running.
		if (runnable != null) {
			runnable.cancel();
			runnable = null;
		}
	}
	
	/**
	 * Only sets values in memory; nothing here saves the config file to disk.
	 */
	private void updateConfig() {
		getConfig().set("Share_Health", ShareHealth);
		getConfig().set("Share_Hunger", ShareHunger);
		getConfig().set("Share_Air", ShareAir);
		getConfig().set("Share_Exp", ShareExp);
		getConfig().set("Share_Potions", SharePotions);
		getConfig().set("Share_Inventory", ShareInventory);
		getConfig().set("Share_Ender_Chest", ShareEnderChest);
		getConfig().set("Share_Advancements", ShareAdvancements);
		getConfig().set("Share_Spawnpoint", ShareSpawnpoint);
		getConfig().set("Share_Sleep", ShareSleep);
		getConfig().set("Share_Ender_Pearl", ShareEnderPearl);
		getConfig().set("Share_Tamed_Animals", ShareTamedAnimals);
		getConfig().set("Share_Anger", ShareAnger);
		getConfig().set("Share_Vehicle", ShareVehicle);
		
		getConfig().set("Normalize_Fire_Damage", NormalizeFireDamage);
		getConfig().set("Normalize_Starvation_Damage", NormalizeStarvationDamage);
		getConfig().set("Normalize_Drowning_Damage", NormalizeDrowningDamage);
		getConfig().set("Normalize_Potion_Damage", NormalizePotionDamage);
		getConfig().set("Normalize_Saturation_Regen", NormalizeSaturationRegen);
		getConfig().set("Normalize_Potion_Regen", NormalizePotionRegen);
		getConfig().set("Normalize_Air", NormalizeAir);
		
		getConfig().set("Share_Hotbar", ShareHotbar);
		getConfig().set("Share_Armor", ShareArmor);
		getConfig().set("Remove_Recipe_Book", RemoveRecipeBook);
		
		getConfig().set("Anger_Far_Pig_Zombie", AngerFarPigZombie);
		
		getConfig().set("Ride_On_Top", RideOnTop);
		getConfig().set("Same_Seat_On_Boats", SameSeatOnBoats);
	}
}
