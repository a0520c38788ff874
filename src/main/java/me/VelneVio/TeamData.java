/*
 * Keeps one shared state record per scoreboard team in a static map keyed by team name. The record
 * holds health, hunger, air, experience, potions, inventory, ender chest, advancement criteria and
 * bed spawn, and players on no team all share the "no_team" record. UpdateTeam captures a player's
 * live state into the record, and UpdatePlayer pushes the record onto a player for each category
 * whose Main.Share* switch is on. The Set...Update methods change one value and apply it at once
 * to every living online team member. Records are built from a player, from the file IOUtils
 * reads, or from defaults when no file exists, and both UpdateData forms write the record back
 * through IOUtils.
 */
package me.VelneVio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Team;

public class TeamData
{
	/**
	 * Keyed by the name GetTeam returns, so lookups by Player and by team name reach the same
	 * record.
	 */
	private static Map<String, TeamData> teams = new HashMap<String, TeamData>();
	public final String Name;
	
	// Syncables

	private double health;
	private double absorption;
	private int fire;
	
	private int food;
	private float saturation;
	
	private int air;
	
	private float exp;
	private int level;
	
	private Collection<PotionEffect> potions;
	
	private ItemStack[] inventory;
	private ItemStack[] enderChest;
	
	private Map<String, SimpleAdvancement> advancements;
	
	private SimpleLocation bed;
	
	// Static Accessors
	
	public static Set<String> GetAllTeams() { return teams.keySet(); }
	
	/**
	 * Looks the player up on the main scoreboard by name, and returns "no_team" when the player is
	 * on no team.
	 */
	public static String GetTeam(OfflinePlayer player)
	{
		Team t = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
		return t == null ? "no_team" : t.getName();
	}
	
	public static TeamData GetTeamData(String team) { return teams.get(team); }
	public static TeamData GetTeamData(Player player) { return teams.get(GetTeam(player)); }
	public static Collection<Player> GetTeamPlayers(String team)
	{
		Collection<Player> teammates = new ArrayList<Player>();
		
		// Dead players are left out, so the Set...Update methods never apply values to a player
		// who is dead at that moment.
		for (Player p : Bukkit.getOnlinePlayers()) if (GetTeam(p).equals(team) && !p.isDead()) teammates.add(p);
		
		return teammates;
	}
	public static Collection<Player> GetTeamPlayers(Player player)
	{
		Collection<Player> teammates = GetTeamPlayers(GetTeam(player));
		// Removes the caller from the freshly built list, so only the other living team members
		// are left.
		teammates.remove(player);
		return teammates;
	}
	
	/**
	 * Restores default values without saving them, and leaves advancements and bed unchanged,
	 * unlike UpdateData(). The team must already be loaded, or data is null.
	 */
	public static void ResetTeam(String team)
	{
		TeamData data = GetTeamData(team);
		
		data.health = 20;
		data.absorption = 0;
		data.fire = -20;
		data.food = 20;
		data.saturation = 5;
		data.air = 300;
		data.exp = 0;
		data.level = 0;
		data.potions = new ArrayList<PotionEffect>();
		data.inventory = new ItemStack[41];
		data.enderChest = new ItemStack[27];
	}
	public static void UpdateTeam(Player base)
	{
		// The constructor already captures and saves, so on a team's first call the data is
		// captured and saved twice.
		if (GetTeamData(base) == null) teams.put(GetTeam(base), new TeamData(base));
		GetTeamData(base).UpdateData(base);
	}
	public static void UpdatePlayer(Player player)
	{
		// A missing record is built from this same player, so pushing it back leaves that player's
		// state as it was.
		if (GetTeamData(player) == null) teams.put(GetTeam(player), new TeamData(player));
		TeamData data = GetTeamData(player);
		
		// Absorption is only written above version 13, matching the condition under which
		// UpdateData captures it.
		if (Main.ShareHealth) { player.setHealth(data.health); if (Main.Version > 13) player.setAbsorptionAmount(data.absorption); player.setFireTicks(data.fire); }
		if (Main.ShareHunger) { player.setFoodLevel(data.food); player.setSaturation(data.saturation); }
		if (Main.ShareAir) player.setRemainingAir(data.air);
		if (Main.ShareExp) { player.setExp(data.exp); player.setLevel(data.level); }
		if (Main.SharePotions)
		{
			// Stores an IGNORE_POTION count in PlayerData equal to the removals plus the additions
			// this block makes. For example, 2 active effects and 3 shared ones give 5.
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_POTION, player.getActivePotionEffects().size() + data.potions.size());
			// Every active effect is cleared first, so the player ends with exactly the team's
			// effects.
			for (PotionEffect pe : player.getActivePotionEffects()) player.removePotionEffect(pe.getType());
			player.addPotionEffects(data.potions);
		}
		if (Main.ShareInventory) { player.getInventory().setContents(data.inventory); }
		if (Main.ShareEnderChest) { player.getEnderChest().setContents(data.enderChest); }
		if (Main.ShareAdvancements)
		{
			Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
			while (allAdvancements.hasNext())
			{
				Advancement adv = allAdvancements.next();
				// Uses the key without its namespace, the same form the record is stored under.
				// Awarding before revoking sets each criterion to its stored state.
				SimpleAdvancement sadv = data.advancements.get(adv.getKey().getKey());
				AdvancementProgress playerAp = player.getAdvancementProgress(adv);
				for (String criteria : sadv.Awarded) playerAp.awardCriteria(criteria);
				for (String criteria : sadv.Remaining) playerAp.revokeCriteria(criteria);
			}
		}
		// A stored location with no world name means no bed, so the player's own spawnpoint is
		// left alone.
		if (Main.ShareSpawnpoint && data.bed.W != null) { player.setBedSpawnLocation(data.bed.GetLocation(), false); }
	}
	
	public static void SaveAllTeams()
	{
		for (String team : GetAllTeams()) SaveTeam(team);
	}
	public static void SaveTeam(String team)
	{
		GetTeamData(team).SaveTeamData();
	}
	
	public static void LoadTeam(String team)
	{
		if (GetTeamData(team) != null) return;
		teams.put(team, new TeamData(team));
	}
	
	// Constructors
	
	private TeamData(Player base)
	{
		// Name must be set before UpdateData, because UpdateData ends by saving this record.
		Name = GetTeam(base);
		UpdateData(base);
	}
	private TeamData(String name)
	{
		Name = name;
		// When no saved file exists, the defaults are used and written straight away.
		if (!LoadTeamData()) UpdateData();
	}
	
	// Updating
	
	public void UpdateData(Player base)
	{
		health = base.getHealth();
		if (Main.Version > 13) absorption = base.getAbsorptionAmount();
		fire = base.getFireTicks();
		
		food = base.getFoodLevel();
		saturation = base.getSaturation();
		
		air = base.getRemainingAir();
		
		exp = base.getExp();
		level = base.getLevel();
				
		potions = base.getActivePotionEffects();
		// getContents gives the 41 player inventory slots and 27 ender chest slots that the
		// default arrays and the file keys also use.
		inventory = base.getInventory().getContents();
		enderChest = base.getEnderChest().getContents();
		advancements = new HashMap<String, SimpleAdvancement>();
		Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
		while (allAdvancements.hasNext())
		{
			Advancement adv = allAdvancements.next();
			advancements.put(adv.getKey().getKey(), new SimpleAdvancement(base.getAdvancementProgress(adv)));
		}
		// The location may be null when the player has no bed, and SimpleLocation is still built
		// from it.
		bed = new SimpleLocation(base.getBedSpawnLocation());
		
		SaveTeamData();
	}
	public void UpdateData()
	{
		health = 20;
		absorption = 0;
		fire = -20;
		
		food = 20;
		saturation = 5;
		
		air = 300;
		
		exp = 0;
		level = 0;
				
		potions = new ArrayList<PotionEffect>();
		inventory = new ItemStack[41];
		enderChest = new ItemStack[27];
		advancements = new HashMap<String, SimpleAdvancement>();
		Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
		while (allAdvancements.hasNext())
		{
			Advancement adv = allAdvancements.next();
			// New teams start every advancement from the server's advancement alone, not from any
			// player's progress.
			advancements.put(adv.getKey().getKey(), new SimpleAdvancement(adv));
		}
		bed = new SimpleLocation(null);
		
		SaveTeamData();
	}
	
	// File IO
	
	private void SaveTeamData() { IOUtils.WriteTeamData(this); }
	@SuppressWarnings("unchecked")
	private boolean LoadTeamData()
	{
		FileConfiguration data = IOUtils.ReadTeamData(Name);
		// A false return makes the String constructor fall back to defaults.
		if (data == null) return false;
		health = data.getDouble("health");
		absorption = data.getDouble("absorption");
		fire = data.getInt("fire");
		food = data.getInt("food");
		saturation = (float)data.getDouble("saturation");
		air = data.getInt("air");
		exp = (float)data.getDouble("exp");
		level = data.getInt("level");
		// Potions are read back as a raw serialized collection, and that cast is why the unchecked
		// warning is suppressed.
		potions = (Collection<PotionEffect>)data.get("potions");
		inventory = new ItemStack[41];
		// Keys run from "inventory.slot-0" to "inventory.slot-40". A missing key gives null, which
		// is an empty slot.
		for (int i = 0; i < 41; i++) inventory[i] = data.getItemStack("inventory.slot-" + i);
		enderChest = new ItemStack[27];
		for (int i = 0; i < 27; i++) enderChest[i] = data.getItemStack("ender_chest.slot-" + i);
		advancements = new HashMap<String, SimpleAdvancement>();
		Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
		while (allAdvancements.hasNext())
		{
			Advancement adv = allAdvancements.next();
			String key = adv.getKey().getKey();
			SimpleAdvancement sadv = new SimpleAdvancement(adv);
			for (String s : adv.getCriteria())
			{
				// A criterion counts as awarded only when it is stored as true. Absent keys read
				// as false, so criteria missing from the file start unawarded.
				if (data.getBoolean("advancements." + key + "." + s))
				{
					sadv.Remaining.remove(s);
					sadv.Awarded.add(s);
				}
			}
			advancements.put(key, sadv);
		}
		// The bed is rebuilt from the world name and integer block coordinates.
		bed = new SimpleLocation(data.getString("bed.W"), data.getInt("bed.X"), data.getInt("bed.Y"), data.getInt("bed.Z"));
		return true;
	}
	
	// Update Standards
	
	public double GetHealth() { return health; }
	/**
	 * The plain setters only change the stored value, so no player is touched and nothing is
	 * saved.
	 */
	public void SetHealth(double value) { health = value; }
	public void SetHealthUpdate(double value) { health = value; for (Player player : GetTeamPlayers(Name)) player.setHealth(value); }
	
	public double GetAbsorption() { return absorption; }
	public void SetAbsorption(double value) { absorption = value; }
	/**
	 * Below version 14 the call is ignored entirely, and the stored value stays unchanged too.
	 */
	public void SetAbsorptionUpdate(double value) { if (Main.Version < 14) return; absorption = value; for (Player player : GetTeamPlayers(Name)) player.setAbsorptionAmount(value); }
	
	public int GetFire() { return fire; }
	public void SetFireUpdate(int value) { fire = value; for (Player player : GetTeamPlayers(Name)) player.setFireTicks(value); }
	
	public int GetFood() { return food; }
	public void SetFoodUpdate(int value) { food = value; for (Player player : GetTeamPlayers(Name)) player.setFoodLevel(value); }
	
	public float GetSaturation() { return saturation; }
	public void SetSaturationUpdate(float value) { saturation = value; for (Player player : GetTeamPlayers(Name)) player.setSaturation(value); }
	
	public int GetAir() { return air; }
	public void SetAirUpdate(int value) { air = value; for (Player player : GetTeamPlayers(Name)) player.setRemainingAir(value); }
	
	public float GetExp() { return exp; }
	public void SetExpUpdate(float value) { exp = value; for (Player player : GetTeamPlayers(Name)) player.setExp(value); }

	public int GetLevel() { return level; }
	public void SetLevelUpdate(int value) { level = value; for (Player player : GetTeamPlayers(Name)) player.setLevel(value); }
	
	public Collection<PotionEffect> GetPotions() { return potions; }
	public void AddPotion(PotionEffect potion) { potions.add(potion); }
	/**
	 * Removes only the first effect of the given type. Breaking right after the removal ends the
	 * for-each loop before it can step the iterator again on the changed collection.
	 */
	public void RemovePotion(PotionEffectType type) { for (PotionEffect pe : potions) if (pe.getType().equals(type)) { potions.remove(pe); break; } }
	
	public ItemStack[] GetInventory() { return inventory; }
	/**
	 * The whole array is stored, but each player only receives the slots Utils.IsSharedSlot
	 * accepts and keeps their own items elsewhere. contents needs at least 41 entries.
	 */
	public void SetInventoryUpdate(ItemStack[] contents) { inventory = contents; for (Player player : GetTeamPlayers(Name)) { ItemStack[] own = player.getInventory().getContents(); for (int i = 0; i < 41; i++) if (Utils.IsSharedSlot(i)) own[i] = contents[i]; player.getInventory().setContents(own); } }
	
	public ItemStack[] GetEnderChest() { return enderChest; }
	public void SetEnderChestUpdate(ItemStack[] contents) { enderChest = contents; for (Player player : GetTeamPlayers(Name)) player.getEnderChest().setContents(contents); }
	
	public Map<String, SimpleAdvancement> GetAdvancements() { return advancements; }
	/**
	 * Overwrites the entry for every server advancement with base's progress without saving. Below
	 * version 13 it does nothing.
	 */
	public void UpdateAdvancements(Player base)
	{
		if (Main.Version < 13) return;
		
		Iterator<Advancement> allAdvancements = Bukkit.getServer().advancementIterator();
		while (allAdvancements.hasNext())
		{
			Advancement adv = allAdvancements.next();
			advancements.put(adv.getKey().getKey(), new SimpleAdvancement(base.getAdvancementProgress(adv)));
		}
	}
	
	public SimpleLocation GetBed() { return bed; }
	/**
	 * Both the stored bed and each living team member's spawnpoint take the new location, with
	 * forced set to false.
	 */
	public void SetBedUpdate(Location loc) { bed = new SimpleLocation(loc); for (Player player : GetTeamPlayers(Name)) player.setBedSpawnLocation(loc, false); }
}
