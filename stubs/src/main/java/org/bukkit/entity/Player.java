// Stand-in for the Bukkit API (not the real server): a player: his state, inventories, advancements, bed and the messages he is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	private final String name;
	private boolean op, sneaking, sleeping, sleepingIgnored;
	private int food = 20, level;
	private float saturation = 5, exp;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27);
	private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
	private final Set<NamespacedKey> recipes = new HashSet<>();
	private Location bedSpawn;
	private final List<String> messages = new ArrayList<>();

	public Player(String name, Location location) { super(EntityType.PLAYER, location); this.name = name; }

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	/**
	 * Only records the message for getMessages; no client receives it.
	 */
	public void sendMessage(String message) { messages.add(message); }
	public List<String> getMessages() { return messages; }

	public int getFoodLevel() { return food; }
	public void setFoodLevel(int value) { food = value; }
	public float getSaturation() { return saturation; }
	public void setSaturation(float value) { saturation = value; }
	public float getExp() { return exp; }
	public void setExp(float value) { exp = value; }
	public int getLevel() { return level; }
	public void setLevel(int value) { level = value; }

	public PlayerInventory getInventory() { return inventory; }
	public Inventory getEnderChest() { return enderChest; }
	public AdvancementProgress getAdvancementProgress(Advancement advancement) { return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(this, a)); }

	public boolean undiscoverRecipe(NamespacedKey recipe) { return recipes.remove(recipe); }
	public boolean hasDiscoveredRecipe(NamespacedKey recipe) { return recipes.contains(recipe); }

	/** Host side: the player learns a recipe, after PlayerRecipeDiscoverEvent. */
	public boolean discoverRecipe(NamespacedKey recipe) { return Bukkit.getServer().call(new PlayerRecipeDiscoverEvent(this, recipe)) && recipes.add(recipe); }

	public Location getBedSpawnLocation() { return bedSpawn; }
	/**
	 * Ignores force; in Bukkit, force decides whether the spot counts without a valid bed there.
	 */
	public void setBedSpawnLocation(Location location, boolean force) { bedSpawn = location; }
	public boolean isSleeping() { return sleeping; }
	public boolean isSleepingIgnored() { return sleepingIgnored; }
	public void setSleepingIgnored(boolean ignored) { sleepingIgnored = ignored; }
	public boolean isSneaking() { return sneaking; }
	public void setSneaking(boolean sneak) { sneaking = sneak; }

	/** Host side: the player lies down in the bed, which becomes his spawn point. */
	public boolean enterBed(Block bed) {
		if(!Bukkit.getServer().call(new PlayerBedEnterEvent(this, bed, BedEnterResult.OK))) return false;
		sleeping = true;
		bedSpawn = bed.getLocation();
		return true;
	}

	/** Host side: the player gets up. */
	public void leaveBed() {
		Bukkit.getServer().call(new PlayerBedLeaveEvent(this));
		sleeping = false;
	}

	@Override
	public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }

	public boolean teleport(Location to, TeleportCause cause) {
		return Bukkit.getServer().call(new PlayerTeleportEvent(this, getLocation(), to, cause)) && super.teleport(to);
	}

	/** Host side: what the player types; a command goes through PlayerCommandPreprocessEvent first. */
	public void chat(String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
		// Text without a leading slash is dropped here; Bukkit's chat sends it to the chat as if
		// the player had typed it.
		if(message.startsWith("/") && Bukkit.getServer().call(event)) Bukkit.getServer().dispatchCommand(this, event.getMessage().substring(1));
	}

	/** Dies: PlayerDeathEvent, then the inventory and level are dropped unless the event keeps them. */
	@Override
	protected void die() {
		super.die();
		PlayerDeathEvent event = new PlayerDeathEvent(this);
		Bukkit.getServer().call(event);
		if(!event.getKeepInventory()) inventory.clear();
		if(!event.getKeepLevel()) { level = 0; exp = 0; }
	}

	/** Host side: the dead player comes back with full health. */
	public void respawn() {
		dead = false;
		setHealth(20);
		Bukkit.getServer().call(new PlayerRespawnEvent(this));
	}
}
