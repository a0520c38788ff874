/*
 * Keeps members of a team in step by reacting to Bukkit events for join, damage, healing, hunger,
 * air, experience, inventory and ender chest use, advancements, beds, ender pearls and vehicles.
 * Most handlers check a Main flag, then pass the player and the affected slot numbers to Utils or
 * TeamData. Effects copied onto teammates are paired with per-player counters in PlayerData: the
 * acting player adds one to each teammate's counter, and that teammate's own handler later
 * subtracts one and returns early, so a copied event is not broadcast again. Inventory slots use
 * player-inventory indices 0–40 (36–39 armour, 40 off hand), and ender chest slots use 0–26. When
 * a Utils update returns false, the event is cancelled. The constructor builds the material sets
 * once and picks material names by Main.Version.
 */
package me.VelneVio;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.SpectralArrow;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityAirChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as a Bukkit listener. Its only state is the material and inventory-type sets filled
 * in the constructor, which the handlers below only read.
 */
public class EventListener implements Listener
{
	/**
	 * Items that onPlayerItemConsume lets through even when the player's food level is 20.
	 */
	private Set<Material> effectConsumables;
	/**
	 * The four armour sets map an item right-clicked from the hand to its armour slot: boots 36,
	 * leggings 37, chestplate 38 (elytra included), helmet 39 (pumpkin included). The boots set
	 * also drives the soul speed check in onPlayerMove.
	 */
	private Set<Material> boots;
	private Set<Material> leggings;
	private Set<Material> chestplates;
	private Set<Material> helmets;
	/**
	 * Items whose use spawns a projectile. onProjectileLaunch uses this set to decide whether the
	 * main hand or the off hand (40) fired.
	 */
	private Set<Material> launchables;
	/**
	 * Right-clicks holding any of these return from onPlayerInteract without an update. Potions
	 * and fishing rods are handled by onPlayerItemConsume and onPlayerFish, and launchables by
	 * onProjectileLaunch.
	 */
	private Set<Material> interactIgnore;
	/**
	 * Right-clicking with a boat adds one to IGNORE_INTERACT, so the player's next interact event
	 * is skipped.
	 */
	private Set<Material> boats;
	/**
	 * Right-clicking with one of these sends all 41 inventory slots (0–40) instead of only the
	 * hand slot.
	 */
	private Set<Material> slotAbnormalInteractibles;
	/**
	 * Arrow items looked for in every slot when an Arrow projectile is launched, because a bow
	 * takes its ammunition from any slot.
	 */
	private Set<Material> arrows;
	/**
	 * Interactable blocks that still get an inventory update on right-click. Other interactable
	 * blocks are skipped unless the player is sneaking.
	 */
	private Set<Material> interactibleUpdateBlocks;
	/**
	 * Views with no storage of their own. Closing one sends every inventory slot, and if that
	 * update fails the view's contents are dropped at the player.
	 */
	private Set<InventoryType> nonStorageInventories;
	
	public EventListener()
	{
		// The Version thresholds below choose between older and newer material names through
		// Material.getMaterial. They also add materials and inventory types that exist only above
		// a threshold. getMaterial returns null for a name it does not know.
		int Version = Main.Version;
		
		effectConsumables = Sets.newHashSet(Material.POTION, Material.GOLDEN_APPLE);
		if(Version > 12) effectConsumables.add(Material.getMaterial("ENCHANTED_GOLDEN_APPLE"));
		
		boots = Sets.newHashSet(
				Material.CHAINMAIL_BOOTS,
				Material.DIAMOND_BOOTS,
				(Version > 12) ? Material.getMaterial("GOLDEN_BOOTS") : Material.getMaterial("GOLD_BOOTS"),
				Material.IRON_BOOTS,
				Material.LEATHER_BOOTS);
		if(Version > 15) boots.add(Material.getMaterial("NETHERITE_BOOTS")); 
		
		leggings = Sets.newHashSet(
				Material.CHAINMAIL_LEGGINGS,
				Material.DIAMOND_LEGGINGS,
				(Version > 12) ? Material.getMaterial("GOLDEN_LEGGINGS") : Material.getMaterial("GOLD_LEGGINGS"),
				Material.IRON_LEGGINGS,
				Material.LEATHER_LEGGINGS);
		if(Version > 15) leggings.add(Material.getMaterial("NETHERITE_LEGGINGS")); 
		
		chestplates = Sets.newHashSet(
				Material.CHAINMAIL_CHESTPLATE,
				Material.DIAMOND_CHESTPLATE,
				(Version > 12) ? Material.getMaterial("GOLDEN_CHESTPLATE") : Material.getMaterial("GOLD_CHESTPLATE"),
				Material.IRON_CHESTPLATE,
				Material.LEATHER_CHESTPLATE);
		if(Version > 8) chestplates.add(Material.ELYTRA); 
		if(Version > 15) chestplates.add(Material.getMaterial("NETHERITE_CHESTPLATE")); 
		
		helmets = Sets.newHashSet(
				Material.CHAINMAIL_HELMET,
				Material.DIAMOND_HELMET,
				(Version > 12) ? Material.getMaterial("GOLDEN_HELMET") : Material.getMaterial("GOLD_HELMET"),
				Material.IRON_HELMET,
				Material.LEATHER_HELMET,
				(Version > 12) ? Material.getMaterial("CARVED_PUMPKIN") : Material.getMaterial("PUMPKIN"));
		if(Version > 12) helmets.add(Material.getMaterial("TURTLE_HELMET"));
		if(Version > 15) helmets.add(Material.getMaterial("NETHERITE_HELMET")); 
		
		launchables = Sets.newHashSet(
				Material.BOW,
				(Version > 12) ? Material.getMaterial("SNOWBALL") : Material.getMaterial("SNOW_BALL"),
				(Version > 12) ? Material.getMaterial("ENDER_EYE") : Material.getMaterial("EYE_OF_ENDER"),
				Material.ENDER_PEARL,
				(Version > 12) ? Material.getMaterial("EXPERIENCE_BOTTLE") : Material.getMaterial("EXP_BOTTLE"),
				Material.getMaterial("SPLASH_POTION"));
		if(Version > 8) launchables.add(Material.LINGERING_POTION);
		if(Version > 12) launchables.add(Material.getMaterial("TRIDENT"));
		if(Version > 13) launchables.add(Material.getMaterial("CROSSBOW"));
		
		// A copy of launchables rather than the same set, so the additions below do not change the
		// launch check.
		interactIgnore = Sets.newHashSet(launchables);
		interactIgnore.add(Material.FISHING_ROD);
		interactIgnore.add(Material.POTION);
		if(Version > 8) interactIgnore.add(Material.SHIELD);
		
		// Above 12 there is one item per wood type under the newer names. From 9 to 12 the older
		// names are BOAT plus BOAT_ followed by the wood. At 8 or below only BOAT is used.
		if(Version > 8)
		{
			boats = (Version > 12) ? Sets.newHashSet(
					Material.getMaterial("OAK_BOAT"),
					Material.getMaterial("SPRUCE_BOAT"),
					Material.getMaterial("BIRCH_BOAT"),
					Material.getMaterial("JUNGLE_BOAT"),
					Material.getMaterial("ACACIA_BOAT"),
					Material.getMaterial("DARK_OAK_BOAT")) : Sets.newHashSet(
					Material.getMaterial("BOAT"),
					Material.getMaterial("BOAT_SPRUCE"),
					Material.getMaterial("BOAT_BIRCH"),
					Material.getMaterial("BOAT_JUNGLE"),
					Material.getMaterial("BOAT_ACACIA"),
					Material.getMaterial("BOAT_DARK_OAK"));
		}
		else boats = Sets.newHashSet(
				Material.getMaterial("BOAT"));
		
		slotAbnormalInteractibles = Sets.newHashSet(
				Material.BUCKET,
				Material.GLASS_BOTTLE,
				Material.MAP,
				Material.COMPASS);
		
		arrows = Sets.newHashSet(
				Material.ARROW);
		if(Version > 8) arrows.add(Material.TIPPED_ARROW);
		
		interactibleUpdateBlocks = Sets.newHashSet(
				Material.CAULDRON);
		if(Version > 14) {
			interactibleUpdateBlocks.add(Material.BEE_NEST);
			interactibleUpdateBlocks.add(Material.BEEHIVE);
		}
		
		nonStorageInventories = Sets.newHashSet(
				InventoryType.ANVIL,
				InventoryType.CRAFTING,
				InventoryType.ENCHANTING,
				InventoryType.MERCHANT,
				InventoryType.WORKBENCH);
		if(Version > 13) {
			nonStorageInventories.add(InventoryType.CARTOGRAPHY);
			nonStorageInventories.add(InventoryType.GRINDSTONE);
			nonStorageInventories.add(InventoryType.LOOM);
			nonStorageInventories.add(InventoryType.STONECUTTER);
		}
		if(Version > 15) nonStorageInventories.add(InventoryType.SMITHING);
	}
	
	/**
	 * While Main.Active is set, any message starting with "/team" is refused. Matching is by
	 * prefix, so a longer command that begins with those characters is refused too. When
	 * Main.Active is off, only "/team add no_team…" is refused.
	 */
	@EventHandler
    public void onPlayerCommandPreProcess(PlayerCommandPreprocessEvent event)
    {
    	Player p = event.getPlayer();
    	String command = event.getMessage();
    	
    	if (command.startsWith("/team") && Main.Active)
    	{
    		p.sendMessage(ChatColor.RED + "You can't use this command while the VelneVio plugin is activated.");
    		p.sendMessage(ChatColor.RED + "If you want to disable the plugin, use the command: /velnevio setactive false");
    		event.setCancelled(true);
    	}
    	else if(command.startsWith("/team add no_team"))
    	{
    		p.sendMessage(ChatColor.RED + "The team name no_team is reserved by the VelneVio plugin. This command cannot be used.");
    		event.setCancelled(true);
    	}
    }
	
	/**
	 * Loads the team if needed, registers the player in PlayerData, then calls UpdatePlayer for a
	 * living player. A player who joins dead instead gets IGNORE_DEATH 1, so their next
	 * onPlayerDeath returns without acting.
	 */
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.RemoveRecipeBook) Utils.RemoveRecipes(player);
    	
    	// When GetTeamData returns null, the player's team is loaded by name before the player is
    	// added and updated.
    	if(TeamData.GetTeamData(player) == null)
    	{
    		TeamData.LoadTeam(TeamData.GetTeam(player));
    	}
    	
    	PlayerData.AddPlayer(player);
    	
    	if (!player.isDead()) TeamData.UpdatePlayer(player);
    	else
		{
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_DEATH, 1);
		}
    }
    
    /**
     * Removes the player and updates the team. If the leaver was asleep and not sleeping-ignored,
     * every teammate's sleeping-ignored flag is cleared, undoing what onPlayerBedEnter set.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {
    	Player player = event.getPlayer();
    	
    	PlayerData.RemovePlayer(player);
    	
    	TeamData.UpdateTeam(player);
    	
    	if(Main.ShareSleep && player.isSleeping() && !player.isSleepingIgnored())
		{
			for(Player p: TeamData.GetTeamPlayers(player))
			{
				p.setSleepingIgnored(false);
			}
			return;
		}
    }
    
    /**
     * A positive IGNORE_DEATH counter uses up one death with no effect. Otherwise, without health
     * sharing, shared experience or inventory makes the server keep the level or items; with
     * health sharing, HealthUpdate is called instead.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event)
    {
    	Player player = event.getEntity();
    	if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_DEATH) > 0)
    	{
    		PlayerData.AddData(player, EnumPlayerDataType.IGNORE_DEATH, -1);
    		return;
    	}
    	
    	if (!Main.ShareHealth)
    	{
    		if (Main.ShareExp) event.setKeepLevel(true);
    		if (Main.ShareInventory) event.setKeepInventory(true);
    	}
    	else Utils.HealthUpdate(player);
    }
    
    /**
     * Calls UpdatePlayer on respawn, as onPlayerJoin does for a player who joins alive.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event)
    {
    	Player player = event.getPlayer();
    	TeamData.UpdatePlayer(player);	
    }
    
    /**
     * Handles damage taken by a player (health sharing and armour slots) and damage dealt by a
     * player (tamed animals and the weapon slot). One event can match both branches.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event)
    {
    	if(event.getEntity() instanceof Player)
    	{
    		Player player = (Player) event.getEntity();
    		
	    	if(Main.ShareHealth)
	    	{
	    		Collection<Player> teammates = TeamData.GetTeamPlayers(player);
	    		
	    		// IGNORE_DAMAGE is set just before the token damage at the end of this branch. The
	    		// copied hit on a teammate is used up here without being broadcast again, and the
	    		// return also skips the inventory part.
	    		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_DAMAGE) > 0)
	    		{
	    			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_DAMAGE, -1);
	    			return;
	    		}
	    		
	    		// Fire ticks hurt the team once. The first player to burn marks every player from
	    		// GetTeamPlayers, and a marked player's next fire tick is set to 0. Example: A
	    		// burns first and GetTeamPlayers(A) returns B and C; B and C each get
	    		// IGNORE_FIRE_DAMAGE 1, so their next fire tick deals 0 and their counters go back
	    		// to 0.
	    		if(Main.NormalizeFireDamage && event.getCause() == DamageCause.FIRE_TICK)
	    		{
	    			if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_FIRE_DAMAGE) > 0)
	    			{
	    				PlayerData.AddData(player, EnumPlayerDataType.IGNORE_FIRE_DAMAGE, -1);
	    				event.setDamage(0);
	    				return;
	    			}
	    			for(Player p: teammates)
	    			{
	    				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_FIRE_DAMAGE, 1);
	    			}	
	    		}
	    		
	    		// Starvation and drowning are not set to 0 here. Each adds one to its counter on
	    		// the player and on every teammate, and stores the player's remaining air on the
	    		// team through SetAirUpdate. The drowning counter is used up by onEntityAirChange.
	    		if(Main.NormalizeStarvationDamage && event.getCause() == DamageCause.STARVATION)
	    		{
	    			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_STARVATION_DAMAGE, 1);
	    			for(Player p: TeamData.GetTeamPlayers(player))
	    			{
	    				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_STARVATION_DAMAGE, 1);
	    			}
	    			TeamData.GetTeamData(player).SetAirUpdate(player.getRemainingAir());
	    		}
	    		
	    		if(Main.NormalizeDrowningDamage && event.getCause() == DamageCause.DROWNING)
	    		{
	    			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_DROWNING_DAMAGE, 1);
	    			for(Player p: TeamData.GetTeamPlayers(player))
	    			{
	    				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_DROWNING_DAMAGE, 1);
	    			}
	    			TeamData.GetTeamData(player).SetAirUpdate(player.getRemainingAir());
	    		}
	    		
	    		// Poison and wither use the same scheme as fire: mark the teammates, then set
	    		// their next tick of that cause to 0.
	    		if(Main.NormalizePotionDamage)
	    		{
	    			if(event.getCause() == DamageCause.POISON)
	    			{
	        			if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_POISON_DAMAGE) > 0)
	        			{
	        				PlayerData.AddData(player, EnumPlayerDataType.IGNORE_POISON_DAMAGE, -1);
	        				event.setDamage(0);
	        				return;
	        			}
	        			for(Player p: teammates)
	        			{
	        				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_POISON_DAMAGE, 1);
	        			}
	    			}
	    			else if(event.getCause() == DamageCause.WITHER)
	    			{
	        			if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_WITHER_DAMAGE) > 0)
	        			{
	        				PlayerData.AddData(player, EnumPlayerDataType.IGNORE_WITHER_DAMAGE, -1);
	        				event.setDamage(0);
	        				return;
	        			}
	        			for(Player p: teammates)
	        			{
	        				PlayerData.AddData(p, EnumPlayerDataType.IGNORE_WITHER_DAMAGE, 1);
	        			}
	    			}
	    		}
	    		
	    		// After HealthUpdate, each teammate is flagged IGNORE_DAMAGE and then hit for
	    		// 0.00001. The flag must come first, because damage() raises the teammate's damage
	    		// event at once and the flag makes that call return early.
	    		Utils.HealthUpdate(player);
	    		for(Player p: teammates)
	    		{
	    			PlayerData.AddData(p, EnumPlayerDataType.IGNORE_DAMAGE, 1);
	    			p.damage(0.00001);
	    		}
	    	}
	    	
	    	// Taking damage wears armour, so armour slots 36–39 are sent. Slot 40 is added only
	    	// when a shield is in the off hand.
	    	if(Main.ShareInventory)
	    	{
	    		Set<Integer> slots = Sets.newHashSet(36, 37, 38, 39);
	    		if(Main.Version > 8 && player.getInventory().getItemInOffHand() != null && player.getInventory().getItemInOffHand().getType() == Material.SHIELD) slots.add(40);
				Utils.InvUpdate(player, slots, true);
	    	}
    	}
    	
    	// Damage dealt by a player. A tamed animal owned by a teammate passes to the attacker, and
    	// the held slot is sent because weapons lose durability on hits.
    	if(event instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent)event).getDamager() instanceof Player)
    	{
    		Player player = (Player) ((EntityDamageByEntityEvent)event).getDamager();
    		
    		if(Main.ShareTamedAnimals && event.getEntity() instanceof Tameable)
    		{
    			Tameable animal = (Tameable) event.getEntity();
    			if(animal.isTamed() && animal.getOwner() instanceof Player)
    			{
    				// Same team is tested by comparing the GetTeam names with equals. Ownership
    				// then moves to the player who acted.
    				if(TeamData.GetTeam((Player) animal.getOwner()).equals(TeamData.GetTeam(player))) animal.setOwner(player);
    			}
    		}
    		
    		Utils.InvUpdate(player, Sets.newHashSet(player.getInventory().getHeldItemSlot()), true);
    	}
    }
    
    /**
     * Natural regeneration (REGEN, SATIATED) and potion regeneration (MAGIC_REGEN) are counted
     * once per team, like damage. The first player to heal marks each teammate, and a marked
     * teammate's next heal of that reason is set to 0. Example: A regenerates and B gets
     * IGNORE_REGEN_HEAL 1; B's next REGEN heal becomes 0 and the counter returns to 0.
     */
    @EventHandler
    public void onEntityRegainHealth(EntityRegainHealthEvent event)
    {
    	Player player;
    	if(event.getEntity() instanceof Player)
    	{
    		player = (Player) event.getEntity();
    	}
    	else return;
    	
    	if(Main.NormalizeSaturationRegen)
    	{
        	if(event.getRegainReason() == RegainReason.REGEN)
        	{
        		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_REGEN_HEAL) > 0)
        		{
        			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_REGEN_HEAL, -1);
        			event.setAmount(0);
        			return;
        		}
        		// Natural regeneration uses up food, so hunger is updated before teammates are
        		// marked.
        		Utils.HungerUpdate(player);
        		for(Player p: TeamData.GetTeamPlayers(player))
        		{
        			PlayerData.AddData(p, EnumPlayerDataType.IGNORE_REGEN_HEAL, 1);
        		}
        	}
        	else if(event.getRegainReason() == RegainReason.SATIATED)
        	{
        		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_SATIATED_HEAL) > 0)
        		{
        			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_SATIATED_HEAL, -1);
        			event.setAmount(0);
        			return;
        		}
        		Utils.HungerUpdate(player);
        		for(Player p: TeamData.GetTeamPlayers(player))
        		{
        			PlayerData.AddData(p, EnumPlayerDataType.IGNORE_SATIATED_HEAL, 1);
        		}
        	}
    	}
    	
    	if(Main.NormalizePotionRegen && event.getRegainReason() == RegainReason.MAGIC_REGEN)
    	{
    		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_MAGIC_REGEN_HEAL) > 0)
    		{
    			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_MAGIC_REGEN_HEAL, -1);
    			event.setAmount(0);
    			return;
    		}
    		for(Player p: TeamData.GetTeamPlayers(player))
    		{
    			PlayerData.AddData(p, EnumPlayerDataType.IGNORE_MAGIC_REGEN_HEAL, 1);
    		}
    	}
    	
    	// Only heals that were not set to 0 reach this line, because each zeroing branch returns
    	// early.
    	if(Main.ShareHealth) Utils.HealthUpdate(player);
    }
    
    /**
     * When hunger is shared, every food level change of a player triggers HungerUpdate.
     */
    @EventHandler
    public void onFoodLevelChangeEvent(FoodLevelChangeEvent event)
    {
    	Player player;
    	if(event.getEntity() instanceof Player)
    	{
    		player = (Player) event.getEntity();
    	}
    	else return;
    	
    	if(Main.ShareHunger) Utils.HungerUpdate(player);
    }
     
    
    /**
     * Runs on every move, so the flag checks come first. It updates hunger, sends slot 38 whenever
     * an elytra is worn because gliding wears it, and sends slot 36 for soul speed boots.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.ShareHunger) Utils.HungerUpdate(player);
    	
    	if(Main.ShareInventory)
    	{
	    	if(Main.Version > 8 && player.getInventory().getItem(38) != null && player.getInventory().getItem(38).getType() == Material.ELYTRA)
	    	{
	    		Utils.InvUpdate(player, 38, false);
	    	}
		
	    	if(Main.Version > 15 && player.getInventory().getItem(36) != null && boots.contains(player.getInventory().getItem(36).getType()))
	    	{
	    		// The block checked is the one under the player's feet (block Y minus 1). Soul
	    		// speed wears the boots only on soul sand or soul soil.
	    		if(player.getInventory().getItem(36).getItemMeta().hasEnchant(Enchantment.SOUL_SPEED) && 
	    			Sets.newHashSet(
	    					Material.getMaterial("SOUL_SAND"),
	    					Material.getMaterial("SOUL_SOIL")
	    					).contains(player.getWorld().getBlockAt(player.getLocation().getBlockX(), player.getLocation().getBlockY() - 1, player.getLocation().getBlockZ()).getType()))
	    		{
	    			Utils.InvUpdate(player, 36, false);
	    		}
	    	}
    	}
    }
    
    /**
     * A positive IGNORE_DROWNING_DAMAGE counter, set by onEntityDamage for drowning, skips one air
     * change. Otherwise the new air level goes to AirUpdate.
     */
    @EventHandler
    public void onEntityAirChange(EntityAirChangeEvent event)
    {
    	if(!Main.ShareAir || !(event.getEntity() instanceof Player)) return;
    	
    	Player player = (Player) event.getEntity();
		if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_DROWNING_DAMAGE) > 0)
		{
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_DROWNING_DAMAGE, -1);
			return;
		}
		Utils.AirUpdate(player);
    }
    
    /**
     * Any experience gain or loss is passed to ExpUpdate when experience is shared.
     */
    @EventHandler
    public void onPlayerExpChange(PlayerExpChangeEvent event)
    {
    	if(!Main.ShareExp) return;
    	
    	Utils.ExpUpdate(event.getPlayer());
    }
    
    /**
     * Enchanting spends levels, so it also triggers ExpUpdate for the enchanter.
     */
    @EventHandler
    public void onEnchantItem(EnchantItemEvent event)
    {
    	if(!Main.ShareExp) return;
    	
    	Utils.ExpUpdate(event.getEnchanter());
    }
    
    /**
     * Runs at HIGHEST priority and ignores clicks that are already cancelled, so it sees only
     * clicks that will go through. Drop clicks are left to onPlayerDropItem.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent event)
    {
    	if(!(event.getWhoClicked() instanceof Player) || Sets.newHashSet(ClickType.DROP, ClickType.CONTROL_DROP).contains(event.getClick())) return;
    	
    	Player player = (Player) event.getWhoClicked();
    	
    	// Taking the anvil result from slot 2 costs levels.
    	if(Main.ShareExp && event.getInventory().getType() == InventoryType.ANVIL && event.getSlot() == 2)
    	{
    		Utils.ExpUpdate(player);
    	}
    	
    	if(Main.ShareInventory)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		// Slots are chosen by click type. An off-hand swap touches the clicked slot and 40.
    		// Double click, shift clicks and number keys can move items across many slots, so all
    		// 41 are sent. A plain click in the player's own inventory sends only that slot, and a
    		// plain click elsewhere sends an empty set.
    		if(event.getClick() == ClickType.SWAP_OFFHAND)
    		{
    			slots.add(event.getSlot());
    			slots.add(40);
    		}
    		else if(Sets.newHashSet(ClickType.DOUBLE_CLICK, ClickType.SHIFT_LEFT, ClickType.SHIFT_RIGHT, ClickType.NUMBER_KEY).contains(event.getClick()))
    		{
    			for(int i = 0; i < 41; ++i) slots.add(i);
    		}
    		else if(event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.PLAYER) slots.add(event.getSlot()); 
    		
			// A false result cancels the click, and the ender chest part is then skipped.
			if(!Utils.InvUpdate(player, slots, false))
			{
				event.setCancelled(true);
				return;
			}
    	}
    	
    	// Ender chest clicks follow the same pattern with the 27 chest indices. Multi-slot click
    	// types send all of them, and a plain click sends the clicked chest slot.
    	if(Main.ShareEnderChest && event.getInventory().getType() == InventoryType.ENDER_CHEST)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		if(Sets.newHashSet(ClickType.DOUBLE_CLICK, ClickType.SHIFT_LEFT, ClickType.SHIFT_RIGHT, ClickType.NUMBER_KEY).contains(event.getClick()))
    		{
    			for(int i = 0; i < 27; ++i) slots.add(i);
    		}
    		else if(event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.ENDER_CHEST) slots.add(event.getSlot());
    		
    		if(!Utils.EChestUpdate(player, slots))
    		{
    			event.setCancelled(true);
    			return;
    		}
    	}
    }
    
    /**
     * A drag passes the slot indices it changes (getInventorySlots) to both updates. The inventory
     * update runs first, and if it fails the event is cancelled before the ender chest is checked.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onInventoryDrag(InventoryDragEvent event)
    {
    	if(!(event.getWhoClicked() instanceof Player)) return;
    	
    	Player player = (Player) event.getWhoClicked();
    	
    	if(Main.ShareInventory)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		slots.addAll(event.getInventorySlots());
    		if(!Utils.InvUpdate(player, slots, false))
    		{
    			event.setCancelled(true);
    			return;
    		}
    	}
    	
    	if(Main.ShareEnderChest && event.getInventory().getType() == InventoryType.ENDER_CHEST)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		slots.addAll(event.getInventorySlots());
    		if(!Utils.EChestUpdate(player, slots))
    		{
    			event.setCancelled(true);
    			return;
    		}
    	}
    }
    
    /**
     * The dropped stack can come from any slot, so all 41 inventory slots and all 27 ender chest
     * slots are sent. The ender chest part runs even when no ender chest is open.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerDropItem(PlayerDropItemEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.ShareInventory)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		for(int i = 0; i < 41; ++i) slots.add(i);
    		if(!Utils.InvUpdate(player, slots, false))
    		{
    			event.setCancelled(true);
    			return;
    		}
    	}
    	
    	if(Main.ShareEnderChest)
    	{
    		Set<Integer> slots = new HashSet<Integer>();
    		for(int i = 0; i < 27; ++i) slots.add(i);
    		if(!Utils.EChestUpdate(player, slots))
    		{
    			event.setCancelled(true);
    			return;
    		}
    	}
    	
    }
    
    /**
     * A picked-up stack can merge into any slot, so all 41 are sent. A failed update cancels the
     * pickup, and the item stays on the ground.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerPickupItem(PlayerPickupItemEvent event)
    {
    	if(!Main.ShareInventory) return;
    	
    	Player player = event.getPlayer();
    	
		Set<Integer> slots = new HashSet<Integer>();
		for(int i = 0; i < 41; ++i) slots.add(i);
		if(!Utils.InvUpdate(player, slots, false))
		{
			event.setCancelled(true);
			return;
		}
    }
    
    /**
     * The consumed stack is located by equality with the main-hand stack, then the off-hand stack.
     * A stack found in neither hand cancels the consumption.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerItemConsume(PlayerItemConsumeEvent event)
    {
    	if(event.getItem() == null) return;
    	
    	Player player = event.getPlayer();
    	
    	if(Main.ShareHunger) Utils.HungerUpdate(player);

    	int slot;
    	if(Main.ShareInventory) {
			if(event.getItem().equals(player.getInventory().getItemInMainHand())) {
				slot = player.getInventory().getHeldItemSlot();
			}
			else if(event.getItem().equals(player.getInventory().getItemInOffHand())) {
				slot = 40;
			}
			else {
				event.setCancelled(true); 
				return;
			}
			Set<Integer> slots = Sets.newHashSet(slot);
			// Drinking a potion leaves a glass bottle, which can land in another slot, so every
			// slot is sent.
			if(event.getItem().getType() == Material.POTION) {
				for(int i = 0; i < 41; ++i) slots.add(i);
			}
			// Plain food at full hunger is refused; otherwise a failed sync refreshes the slot and cancels
			if((!effectConsumables.contains(event.getItem().getType()) && event.getItem().getType().isEdible() && player.getFoodLevel() == 20) || !Utils.InvUpdate(player, slots, false))
			{
				// The slot is cleared and then the consumed stack is written back. The inventory
				// ends up as it was, but the slot has been changed twice before the event is
				// cancelled.
				ItemStack[] inv = player.getInventory().getContents();
				inv[slot] = null;
				player.getInventory().setContents(inv);
				inv[slot] = event.getItem();
				player.getInventory().setContents(inv);
				event.setCancelled(true);
				return;
			}
    	}
    	
    	return;
    }
    
    /**
     * The repaired item is located by equality in this order: main hand, off hand, boots 36,
     * leggings 37, chestplate 38, helmet 39. Two equal stacks resolve to the first match, and an
     * item found in none of them cancels the repair.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerItemMend(PlayerItemMendEvent event)
    {
    	if(!Main.ShareInventory || event.getItem() == null) return;
    	
    	Player player = event.getPlayer();
    	int slot;
    	if(player.getInventory().getItemInMainHand().equals(event.getItem())) slot = player.getInventory().getHeldItemSlot();
    	else if(player.getInventory().getItemInOffHand().equals(event.getItem())) slot = 40;
    	else if(event.getItem().equals(player.getInventory().getItem(36))) slot = 36;
    	else if(event.getItem().equals(player.getInventory().getItem(37))) slot = 37;
    	else if(event.getItem().equals(player.getInventory().getItem(38))) slot = 38;
    	else if(event.getItem().equals(player.getInventory().getItem(39))) slot = 39;
    	else
    	{
    		event.setCancelled(true);
    		return;
    	}
    	if(!Utils.InvUpdate(player, slot, false))
    	{
    		event.setCancelled(true);
    		return;
    	}
    }
    
    /**
     * Breaking a block wears the held tool, so the held slot is sent. The result is not used to
     * cancel the break.
     */
    @EventHandler
    public void onPlayerBreakBlock(BlockBreakEvent event)
    {
    	if(!Main.ShareInventory) return;
    	Player player = event.getPlayer();
    	
    	Utils.InvUpdate(player, player.getInventory().getHeldItemSlot(), false);
    	return;
    }
    
    /**
     * Unlike the other slot handlers, this one also receives cancelled events (ignoreCancelled
     * false), because Bukkit reports a right-click on air as a cancelled interact event.
     */
    @EventHandler(ignoreCancelled = false, priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event)
    {
    	if(!Main.ShareInventory) return;
    	if(Sets.newHashSet(Action.LEFT_CLICK_AIR, Action.LEFT_CLICK_BLOCK).contains(event.getAction())) return;
    	Player player = event.getPlayer();
    	
    	// Right-clicking an interactable block uses the block, not the item, so it is skipped
    	// unless the player is sneaking or the block is in interactibleUpdateBlocks.
    	if(Main.Version > 12 && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
	    	if(event.getClickedBlock().getType().isInteractable() && !interactibleUpdateBlocks.contains(event.getClickedBlock().getType()) && !player.isSneaking()) return;
    	}
    	
    	// Set by a boat right-click below, so one interact event after using a boat is skipped.
    	if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_INTERACT) > 0)
		{
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_INTERACT, -1);
			return;
		}
    	
    	// Food is left to onPlayerItemConsume, except carrots, potatoes and sweet berries clicked
    	// on a block, which plants them. Example: a potato on farmland goes on to the update; an
    	// apple, or a potato clicked in the air, returns here.
    	if(event.getItem() == null || (event.getItem().getType().isEdible() && (!Sets.newHashSet(Material.CARROT, Material.POTATO, Material.SWEET_BERRIES).contains(event.getItem().getType()) || event.getClickedBlock() == null))) return;
    	// Off-hand interactions use slot 40.
    	int slot = event.getHand() == EquipmentSlot.HAND ? player.getInventory().getHeldItemSlot() : 40;
		Set<Integer> slots = Sets.newHashSet(slot);
    	// The chain stops at the first set that contains the item. Armour right-clicked from the
    	// hand is put on, so its armour slot is sent together with the hand slot.
    	if(interactIgnore.contains(event.getItem().getType())) return;
		else if(boats.contains(event.getItem().getType())) PlayerData.AddData(player, EnumPlayerDataType.IGNORE_INTERACT, 1);
		else if(slotAbnormalInteractibles.contains(event.getItem().getType())) {
			for(int i = 0; i < 41; ++i) slots.add(i);
		}
		else if(boots.contains(event.getItem().getType())) slots.add(36);
		else if(leggings.contains(event.getItem().getType())) slots.add(37);
		else if(chestplates.contains(event.getItem().getType())) slots.add(38);
		else if(helmets.contains(event.getItem().getType())) slots.add(39);
		if(!Utils.InvUpdate(player, slots, false))
		{
			event.setCancelled(true);
			return;
		}
		return;
    }
    
    /**
     * The rod's slot is the held slot when the main hand holds a fishing rod, otherwise the off
     * hand (40). An empty slot means there is nothing to update.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerFish(PlayerFishEvent event)
    {
    	if(!Main.ShareInventory) return;
    	Player player = event.getPlayer();
    	
    	ItemStack hand = player.getInventory().getItemInMainHand();
    	int slot = (hand != null && hand.getType() == Material.FISHING_ROD) ? player.getInventory().getHeldItemSlot() : 40;
    	
    	if(player.getInventory().getItem(slot) == null) return;
    	
    	if(!Utils.InvUpdate(player, slot, false))
    	{
    		event.setCancelled(true);
    		return;
    	}
    }
    
    /**
     * Three separate parts: send the interacting hand's slot (a failure cancels and skips the
     * rest), hand over a teammate's tamed animal, and share vehicles.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.ShareInventory) {
	    	int slot = (event.getHand() == EquipmentSlot.HAND) ? player.getInventory().getHeldItemSlot() : 40;
	    	
	    	if(player.getInventory().getItem(slot) != null)
	    	{
	        	if(!Utils.InvUpdate(player, slot, false))
	        	{
	        		event.setCancelled(true);
	        		return;
	        	}
	    	}
    	}
    	
    	if(Main.ShareTamedAnimals && event.getRightClicked() instanceof Tameable)
    	{
    		Tameable animal = (Tameable) event.getRightClicked();
    		if(animal.isTamed() && animal.getOwner() instanceof Player)
    		{
    			if(TeamData.GetTeam((Player) animal.getOwner()).equals(TeamData.GetTeam(player))) animal.setOwner(player);
    		}
    	}
    	
    	// When a teammate already rides the vehicle, the click is cancelled according to
    	// Main.SameSeatOnBoats. Without RideOnTop, the player is added as another passenger of the
    	// vehicle itself. With it, the last teammate passenger found becomes the base of a stack.
    	if(Main.ShareVehicle && event.getRightClicked() instanceof Vehicle)
    	{
    		Vehicle entity = (Vehicle) event.getRightClicked();
    		String team = TeamData.GetTeam(player);
    		Player p = null;
    		for(Entity e: entity.getPassengers())
    		{
    			if(e instanceof Player && TeamData.GetTeam((Player) e).equals(team))
    			{
    				event.setCancelled(Main.SameSeatOnBoats);
    				if(!Main.RideOnTop)
    				{
    					entity.addPassenger(player);
    					return;
    				}
    				else p = (Player) e;
    			}
    		}
    		
    		if(p == null) return;
    		
    		// Climb to the topmost teammate in the riding stack
    		Player newP;
    		// Climbs the stack one rider at a time, each pass taking the last teammate among the
    		// current rider's passengers. Example: teammate A is in a boat with teammate B on A's
    		// head; p starts at A, moves to B, finds no teammate on B, and the player is mounted
    		// on B.
    		do 
    		{
    			newP = null;
	    		for(Entity e: p.getPassengers())
	    		{
	    			if(e instanceof Player && TeamData.GetTeam((Player) e).equals(team)) newP = (Player) e;
	    		}
	    		if(newP != null) p = newP;
    		} while(newP != null);
    		
    		p.addPassenger(player);
    	}
    }

    /**
     * Fishing hooks are left to onPlayerFish. The firing slot is the held slot when the main hand
     * holds a launchable item, otherwise the off hand (40).
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onProjectileLaunch(ProjectileLaunchEvent event)
    {
    	if(!Main.ShareInventory || !(event.getEntity().getShooter() instanceof Player) || event.getEntity().getType() == EntityType.FISHING_HOOK) return;
    	
    	Player player = (Player) event.getEntity().getShooter();
    	
    	ItemStack hand = player.getInventory().getItemInMainHand();
    	int slot = (hand != null && launchables.contains(hand.getType())) ? player.getInventory().getHeldItemSlot() : 40;
    	
    	if(player.getInventory().getItem(slot) == null) return;
    	
    	Set<Integer> slots = Sets.newHashSet(slot);
    	// Bows and crossbows take ammunition from any slot, so every slot holding arrows, spectral
    	// arrows or fireworks that match the projectile is added. Other projectiles send only the
    	// firing slot.
    	if(event.getEntity() instanceof Arrow)
    	{
    		ItemStack[] inv = player.getInventory().getContents();
    		for(int i = 0; i < 41; ++i)
    		{
    			ItemStack item = inv[i];
    			if(item != null && arrows.contains(item.getType())) slots.add(i);
    		}
    	}
    	else if(Main.Version > 8 && event.getEntity() instanceof SpectralArrow)
    	{
    		ItemStack[] inv = player.getInventory().getContents();
    		for(int i = 0; i < 41; ++i)
    		{
    			ItemStack item = inv[i];
    			if(item != null && item.getType() == Material.SPECTRAL_ARROW) slots.add(i);
    		}
    	}
    	else if(event.getEntity() instanceof Firework)
    	{
    		ItemStack[] inv = player.getInventory().getContents();
    		for(int i = 0; i < 41; ++i)
    		{
    			ItemStack item = inv[i];
    			if(item != null && item.getType() == ((Main.Version > 12) ? Material.getMaterial("FIREWORK_ROCKET") : Material.getMaterial("FIREWORK"))) slots.add(i);
    		}
    	}
    	
    	if(!Utils.InvUpdate(player, slots, false))
    	{
    		event.setCancelled(true);
    		return;
    	}
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event)
    {
    	if(!Main.ShareInventory && event.getPlayer() instanceof Player) return;
    	Player player = (Player) event.getPlayer();
    	
    	// Closing an anvil, workbench, merchant or similar view returns its input items to the
    	// inventory, so every inventory slot is sent.
    	if(nonStorageInventories.contains(event.getInventory().getType()))
    	{
    		Set<Integer> slots = new HashSet<Integer>();
        	for(int i = 0; i < 41; ++i) slots.add(i);
        	// If that update fails, the view's contents are dropped at the player's location
        	// instead. For a merchant, index 2 is the trade result, and it is cleared first so it
        	// is not dropped.
        	if(!Utils.InvUpdate(player, slots, false))
        	{
        		World world = player.getWorld();
        		ItemStack[] contents = event.getInventory().getContents();
        		if(event.getInventory().getType() == InventoryType.MERCHANT) contents[2] = null;
        		for(ItemStack item: contents)
        		{
        			if(item != null) world.dropItem(player.getLocation(), item);
        		}
        		return;
        	}
    	}
    	
    	return;
    }
    
    /**
     * Swapping hands changes the held slot and slot 40 together.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent event)
    {
    	if(!Main.ShareInventory) return;
    	Player player = event.getPlayer();
    	
    	if(!Utils.InvUpdate(player, Sets.newHashSet(player.getInventory().getHeldItemSlot(), 40), false))
    	{
    		event.setCancelled(true);
    		return;
    	}
    }
    
    /**
     * An advancement earned by one player is awarded to every teammate. Each teammate who did not
     * have it yet gets IGNORE_ADVANCEMENT 1 first, so the completion event raised by the award is
     * used up at the top of this handler instead of being awarded again.
     */
    @EventHandler
    public void onPlayerAdvancementDone(PlayerAdvancementDoneEvent event)
    {
    	if(!Main.ShareAdvancements) return;
    	Player player = event.getPlayer();
    	
    	if(PlayerData.GetData(player, EnumPlayerDataType.IGNORE_ADVANCEMENT) > 0)
		{
			PlayerData.AddData(player, EnumPlayerDataType.IGNORE_ADVANCEMENT, -1);
			return;
		}
    	
    	Advancement adv = event.getAdvancement();
    	
    	// When the recipe book is removed, advancements whose key contains "recipe" are revoked
    	// criterion by criterion instead of being shared.
    	if(Main.RemoveRecipeBook && adv.getKey().getKey().contains("recipe"))
    	{
    		AdvancementProgress progress = player.getAdvancementProgress(adv);
			for(String s: progress.getAwardedCriteria())
			{
    			progress.revokeCriteria(s);
    		}
    		return;
    	}
    	
    	for(Player p: TeamData.GetTeamPlayers(player))
    	{
			AdvancementProgress progress = p.getAdvancementProgress(adv);
    		if(!progress.isDone()) PlayerData.AddData(p, EnumPlayerDataType.IGNORE_ADVANCEMENT, 1);
			for(String s: progress.getRemainingCriteria())
			{
    			progress.awardCriteria(s);
    		}
    	}
    	
    	// After every teammate has been awarded, the team's advancement record is updated from
    	// this player.
    	TeamData.GetTeamData(player).UpdateAdvancements(player);
    }
    
    /**
     * Entering a bed records its location for the team whenever spawn points are shared, even if
     * the sleep attempt fails. A successful entry marks every teammate as sleeping-ignored, so
     * they do not hold up passing the night.
     */
    @EventHandler
    public void onPlayerBedEnter(PlayerBedEnterEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.ShareSpawnpoint)
    	{
    		TeamData.GetTeamData(player).SetBedUpdate(event.getBed().getLocation());
    	}
    	
    	if(Main.ShareSleep && event.getBedEnterResult() == BedEnterResult.OK)
    	{
    		for(Player p: TeamData.GetTeamPlayers(player))
    		{
    			p.setSleepingIgnored(true);
    		}
    		return;
    	}
    }
    
    /**
     * Leaving a bed clears the flag on the teammates, undoing onPlayerBedEnter. A leaver who is
     * sleeping-ignored does nothing.
     */
    @EventHandler
    public void onPlayerBedLeave(PlayerBedLeaveEvent event)
    {
    	Player player = event.getPlayer();
    	
    	if(Main.ShareSleep && !player.isSleepingIgnored())
    	{
    		for(Player p: TeamData.GetTeamPlayers(player))
    		{
    			p.setSleepingIgnored(false);
    		}
    		return;
    	}
    }
    
    /**
     * An ender pearl landing moves every player returned by GetTeamPlayers to the same
     * destination. Those teleports use the default PLUGIN cause, so they do not trigger this
     * branch again.
     */
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event)
    {
    	if(Main.ShareEnderPearl && event.getCause() == TeleportCause.ENDER_PEARL)
    	{
    		Player player = event.getPlayer();
    		for(Player p: TeamData.GetTeamPlayers(player))
    		{
    			p.teleport(event.getTo());
    		}
    	}
    }
    
    /**
     * With RideOnTop stacks, a player who gets off drops every player riding on their head, so the
     * stack above them comes apart.
     */
    @EventHandler
    public void onVehicleExit(VehicleExitEvent event)
    {
    	if(Main.ShareVehicle && Main.RideOnTop && event.getExited() instanceof Player)
    	{
    		Player player = (Player) event.getExited();
    		for(Entity e: player.getPassengers())
    		{
    			if(e instanceof Player) player.removePassenger(e);
    		}
    		return;
    	}
    }
    
    /**
     * A totem saves the player only from the main hand or off hand. A totem in neither hand
     * cancels the resurrection, and so does a failed update of the totem's slot.
     */
    @EventHandler
    public void onEntityResurrect(EntityResurrectEvent event)
    {
    	if(!(event.getEntity() instanceof Player)) return;
    	
    	Player player = (Player) event.getEntity();
    	int slot;
    	if(player.getInventory().getItemInMainHand() != null && player.getInventory().getItemInMainHand().getType() == Material.TOTEM_OF_UNDYING) {
    		slot = player.getInventory().getHeldItemSlot();
    	}
    	else if(player.getInventory().getItemInOffHand() != null && player.getInventory().getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING) {
    		slot = 40;
    	}
    	else {
			event.setCancelled(true); 
			return;
		}
    	
    	
    	if(!Utils.InvUpdate(player, slot, false))
    	{
    		event.setCancelled(true);
    		return;
    	}
    }
}
