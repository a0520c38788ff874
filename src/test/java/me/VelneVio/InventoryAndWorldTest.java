/*
 * Checks the inventory, advancement, recipe, bed, teleport, pet, mob and riding behaviour that the
 * plug-in shares between team mates. Most tests change something through alice and expect it on
 * bob, her team mate on red, and never on carol, who is on blue. Inventory changes follow a
 * server's order: the event is fired first and must not be cancelled, the item is set afterwards,
 * and one tick lets the change be copied. restart() rewrites config lines to check the switches
 * that turn part of the sharing off.
 */
package me.VelneVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PigZombieAngerEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.TradeSelectEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class InventoryAndWorldTest extends ServerTest {
	final Inventory crafting = new Inventory(InventoryType.CRAFTING, 5);

	static ItemStack item(Material type, int amount) { return new ItemStack(type, amount); }

	/** The host fires the event, then puts the item into alice's slot; after a tick bob holds it too, carol not. */
	void change(Event event, int slot, ItemStack item) {
		// The event's class name labels each assertion, so a failure shows which event did not
		// carry the item.
		String name = event.getClass().getSimpleName();
		assertTrue(fire(event), name);
		alice.getInventory().setItem(slot, item);
		tick();
		assertEquals(item, bob.getInventory().getItem(slot), name);
		assertNull(carol.getInventory().getItem(slot), name);
	}

	InventoryClickEvent click(org.bukkit.entity.Player player, Inventory inventory, int slot) { return new InventoryClickEvent(player, inventory, inventory, slot, ClickType.LEFT); }

	@Test
	void eachInventoryChangeReachesTheTeam() throws Exception {
		start();
		change(click(alice, alice.getInventory(), 0), 0, item(Material.BOW, 1));
		change(new InventoryDragEvent(alice, crafting, Set.of(9)), 9, item(Material.ARROW, 10));
		change(new ProjectileLaunchEvent(new Arrow(alice)), 9, item(Material.ARROW, 9));
		change(new PlayerDropItemEvent(alice), 1, item(Material.FISHING_ROD, 1));
		// A totem goes into off-hand slot 40 so the resurrect event next can use it up; bob's slot
		// must then be empty too.
		change(new PlayerPickupItemEvent(alice), 40, item(Material.TOTEM_OF_UNDYING, 1));
		change(new EntityResurrectEvent(alice), 40, null);
		// Both players select slot 1, which the fishing, entity-use and block-break changes below
		// then write.
		alice.getInventory().setHeldItemSlot(1);
		bob.getInventory().setHeldItemSlot(1);
		change(new PlayerFishEvent(alice), 1, item(Material.FISHING_ROD, 2));
		change(new PlayerInteractEntityEvent(alice, new Wolf(alice.getLocation()), EquipmentSlot.HAND), 1, item(Material.FISHING_ROD, 3));
		change(new BlockBreakEvent(world.getBlockAt(0, 63, 0), alice), 1, item(Material.DIAMOND_SWORD, 1));
		// Slot 39 is the helmet slot, where the helmet used by the right-click goes.
		change(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, item(Material.DIAMOND_HELMET, 1), null, EquipmentSlot.HAND), 39, item(Material.DIAMOND_HELMET, 1));
		change(new PlayerItemMendEvent(alice, item(Material.DIAMOND_HELMET, 1)), 39, item(Material.DIAMOND_HELMET, 2));
		change(new PlayerSwapHandItemsEvent(alice), 40, item(Material.BREAD, 5));
		change(new InventoryCloseEvent(alice, new Inventory(InventoryType.WORKBENCH, 10)), 20, item(Material.STONE, 1));
		change(new TradeSelectEvent(alice, new Inventory(InventoryType.MERCHANT, 3)), 21, item(Material.STONE, 2));
		// Starting from food 10, eating is expected to fill alice to 20, and another consume event
		// right after is expected to be cancelled.
		alice.setFoodLevel(10);
		change(new PlayerItemConsumeEvent(alice, item(Material.BREAD, 5)), 40, item(Material.BREAD, 4));
		assertEquals(20, alice.getFoodLevel());
		assertFalse(fire(new PlayerItemConsumeEvent(alice, item(Material.BREAD, 4))));
	}

	@Test
	void aSlotChangesOnceATickAndHotbarAndArmorCanStayOwn() throws Exception {
		start();
		// A slot may change only once per tick across the team: bob's click on slot 12 in the same
		// tick is cancelled, while slot 13 is still free.
		assertTrue(fire(click(alice, alice.getInventory(), 12)));
		assertFalse(fire(click(bob, bob.getInventory(), 12)));
		assertTrue(fire(click(bob, bob.getInventory(), 13)));

		restart("Share_Hotbar: false", "Share_Armor: false");
		bob.getInventory().setItem(8, item(Material.BOW, 1));
		assertTrue(fire(new InventoryDragEvent(alice, crafting, Set.of(8, 9, 35, 36, 39, 40))));
		// Each stack's amount equals its slot number, so the assertions show which slots were
		// copied: 9 and 35 reach bob, while 8, 36, 39 and 40 do not, and bob keeps his own bow in
		// slot 8.
		for(int slot : new int[] { 8, 9, 35, 36, 39, 40 }) alice.getInventory().setItem(slot, item(Material.STONE, slot));
		tick();
		assertEquals(item(Material.STONE, 9), bob.getInventory().getItem(9));
		assertEquals(item(Material.STONE, 35), bob.getInventory().getItem(35));
		assertEquals(item(Material.BOW, 1), bob.getInventory().getItem(8));
		assertEquals(item(Material.STONE, 8), alice.getInventory().getItem(8));
		assertNull(bob.getInventory().getItem(36));
		assertNull(bob.getInventory().getItem(39));
		assertNull(bob.getInventory().getItem(40));
	}

	@Test
	void enderChestSlotsReachTheTeamOnceATick() throws Exception {
		start();
		// The once-per-tick rule covers the ender chest too: bob's click on the same slot is
		// cancelled.
		assertTrue(fire(click(alice, alice.getEnderChest(), 5)));
		assertFalse(fire(click(bob, bob.getEnderChest(), 5)));
		alice.getEnderChest().setItem(5, item(Material.ENDER_PEARL, 3));
		tick();
		assertEquals(item(Material.ENDER_PEARL, 3), bob.getEnderChest().getItem(5));
		assertNull(carol.getEnderChest().getItem(5));
	}

	@Test
	void advancementsAreCompletedForTheTeamAndTheTimerHandsOnCriteria() throws Exception {
		start();
		// get_stone is mine_stone's only criterion, so awarding it to alice completes the
		// advancement for bob too.
		alice.getAdvancementProgress(mineStone).awardCriteria("get_stone");
		assertTrue(bob.getAdvancementProgress(mineStone).isDone());
		assertFalse(carol.getAdvancementProgress(mineStone).isDone());
		console("team join red dave");
		// dave is put on red before he joins and is expected to have the advancement as soon as he
		// joins.
		assertTrue(server.join("dave").getAdvancementProgress(mineStone).isDone());

		// kill_all has two criteria, so bob's one criterion is no completion; the test gives the
		// server 100 ticks to pass it on to alice.
		bob.getAdvancementProgress(killAll).awardCriteria("zombie");
		server.tick(100);
		assertTrue(alice.getAdvancementProgress(killAll).getAwardedCriteria().contains("zombie"));
		assertTrue(carol.getAdvancementProgress(killAll).getAwardedCriteria().isEmpty());

		alice.getAdvancementProgress(killAll).awardCriteria("skeleton");
		assertTrue(bob.getAdvancementProgress(killAll).isDone());

		restart(); // saves the team's awarded criteria; a criterion revoked after that is saved as revoked
		alice.getAdvancementProgress(mineStone).revokeCriteria("get_stone");
		// alice quits while her criterion is revoked, so the second restart loads her as not done.
		server.quit(alice);
		restart();
		assertFalse(alice.getAdvancementProgress(mineStone).isDone());
	}

	@Test
	void recipesAndRecipeAdvancementsAreTakenFromJoiningPlayersAndTeamMatesAndNotDiscovered() throws Exception {
		start();
		NamespacedKey bread = NamespacedKey.minecraft("bread");
		// While the plug-in is active, discovering a recipe is refused, and awarding the bread
		// recipe advancement's only criterion does not complete it.
		assertFalse(alice.discoverRecipe(bread));
		alice.getAdvancementProgress(breadRecipe).awardCriteria("has_wheat");
		assertFalse(alice.getAdvancementProgress(breadRecipe).isDone());
		assertFalse(bob.getAdvancementProgress(breadRecipe).isDone());
		console("velnevio setactive false");
		// While the plug-in is inactive, the same discovery succeeds; after the quit, reactivation
		// and rejoin below, the recipe is expected to be taken away.
		assertTrue(alice.discoverRecipe(bread));
		server.quit(alice);
		console("velnevio setactive true");
		server.join("alice");
		assertFalse(alice.hasDiscoveredRecipe(bread));
	}

	@Test
	void theBedOneEntersIsTheTeamsSpawnAndItsSleep() throws Exception {
		start();
		world.setType(3, 64, 3, Material.RED_BED);
		// Entering the bed makes it bob's spawn, and dave, who joins red later, gets it when he
		// joins.
		assertTrue(alice.enterBed(world.getBlockAt(3, 64, 3)));
		assertEquals(new Location(world, 3, 64, 3), bob.getBedSpawnLocation());
		assertNull(carol.getBedSpawnLocation());
		console("team join red dave");
		assertEquals(new Location(world, 3, 64, 3), server.join("dave").getBedSpawnLocation());

		// Bob's sleep is ignored only while alice lies in the bed; the flag clears both when she
		// leaves the bed and when she quits while in it.
		assertTrue(bob.isSleepingIgnored());
		assertFalse(carol.isSleepingIgnored());
		alice.leaveBed();
		assertFalse(bob.isSleepingIgnored());
		alice.enterBed(world.getBlockAt(3, 64, 3));
		server.quit(alice);
		assertFalse(bob.isSleepingIgnored());
	}

	@Test
	void anEnderPearlTakesTheTeamAlong() throws Exception {
		start();
		Location to = new Location(world, 40, 70, -12);
		// For an ender-pearl teleport, bob lands on the same spot while carol stays at 0, 64, 0.
		alice.teleport(to, TeleportCause.ENDER_PEARL);
		assertEquals(to, bob.getLocation());
		assertEquals(new Location(world, 0, 64, 0), carol.getLocation());
	}

	@Test
	void aPetBecomesTheTeamMatesWhoHitsOrUsesIt() throws Exception {
		start();
		Wolf wolf = new Wolf(new Location(world, 2, 64, 2));
		wolf.setOwner(alice);
		// A hit from bob, alice's team mate, hands the wolf to him; alice using it switches it
		// back, and carol, on blue, cannot take it.
		wolf.damage(1, bob);
		assertEquals(bob, wolf.getOwner());
		fire(new PlayerInteractEntityEvent(alice, wolf, EquipmentSlot.HAND));
		assertEquals(alice, wolf.getOwner());
		wolf.damage(1, carol);
		assertEquals(alice, wolf.getOwner());
	}

	@Test
	void aNeutralMobTurnsOnATeamMateItCanSeeWithinItsRange() throws Exception {
		start();
		bob.teleport(new Location(world, 10, 64, 0));
		Mob spider = new Mob(EntityType.SPIDER, new Location(world, 0, 64, 0));
		spider.setTarget(alice);
		spider.loseTarget();
		// With nothing between them, bob 10 blocks away becomes the spider's new target once it
		// loses alice.
		assertEquals(bob, spider.getTarget());

		// A stone at 5, 65, 0 now stands between the spider and bob, and the spider is expected to
		// find no target.
		world.setType(5, 65, 0, Material.STONE);
		spider.setTarget(alice);
		spider.loseTarget();
		assertNull(spider.getTarget());

		bob.teleport(new Location(world, 40, 64, 0));
		Mob enderman = new Mob(EntityType.ENDERMAN, new Location(world, 0, 64, 5));
		spider.teleport(new Location(world, 0, 64, 10));
		// Neither line to bob at 40, 64, 0 passes the stone at x 5, z 0: at x 5 the spider's line
		// is near z 8.75 and the enderman's near z 4.4. So only distance differs: about 40.3
		// blocks from the enderman, which retargets, and 41.2 from the spider, which does not.
		for(Mob mob : new Mob[] { enderman, spider }) {
			mob.setTarget(alice);
			mob.loseTarget();
		}
		assertEquals(bob, enderman.getTarget());
		assertNull(spider.getTarget());

		PigZombie angered = new PigZombie(new Location(world, 0, 64, 0));
		PigZombie idle = new PigZombie(new Location(world, 60, 64, 0));
		PigZombie far = new PigZombie(new Location(world, 40, 64, 200));
		// Angering one PigZombie at alice is expected to pass anger 400 to one about 20 blocks
		// from bob, aimed at bob, but not to one about 200 blocks from him.
		assertTrue(fire(new PigZombieAngerEvent(angered, alice, 400)));
		assertTrue(idle.isAngry());
		assertEquals(400, idle.getAnger());
		assertEquals(bob, idle.getTarget());
		assertNull(far.getTarget());
	}

	@Test
	void teamMatesRideTogether() throws Exception {
		start();
		Boat boat = new Boat(new Location(world, 0, 63, 0));
		boat.addPassenger(alice);
		// Bob's use of the boat is cancelled and he rides on alice instead; when alice leaves, bob
		// comes off too.
		assertFalse(fire(new PlayerInteractEntityEvent(bob, boat, EquipmentSlot.HAND)));
		assertEquals(alice, bob.getVehicle());
		alice.leaveVehicle();
		assertNull(bob.getVehicle());

		restart("Ride_On_Top: false");
		boat.addPassenger(alice);
		assertFalse(fire(new PlayerInteractEntityEvent(bob, boat, EquipmentSlot.HAND)));
		assertEquals(boat, bob.getVehicle());
	}
}
