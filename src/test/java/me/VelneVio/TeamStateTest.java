/*
 * Checks the state the plug-in shares across a team: health, absorption, fire, air, hunger,
 * experience, potion effects, inventory, ender chest and bed spawn. It also checks that quitting
 * saves that state and a restart loads it. alice and bob share red and carol is on blue, so each
 * check expects a change on one red player to reach the other and never carol. Where a server
 * fires an event before changing a value, the tests fire it first, set the value, then tick so the
 * change is carried over.
 */
package me.VelneVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityAirChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class TeamStateTest extends ServerTest {

	/**
	 * The damage carries its cause in an EntityDamageEvent, which the checks on fire, poison,
	 * wither and drowning damage rely on.
	 */
	void hurt(Player player, DamageCause cause, double damage) { player.damage(new EntityDamageEvent(player, cause, damage)); }

	/** The host fires EntityAirChangeEvent, then sets the player's air. */
	void breathe(Player player, int air) {
		fire(new EntityAirChangeEvent(player));
		player.setRemainingAir(air);
	}

	void assertHealth(double team, double other) {
		// Ticks first, so changes made in this tick are carried over before the comparison.
		tick();
		assertEquals(team, alice.getHealth(), 1e-6);
		assertEquals(team, bob.getHealth(), 1e-6);
		assertEquals(other, carol.getHealth(), 1e-6);
	}

	@Test
	void quittingSavesTheTeamAndJoiningAfterARestartLoadsIt() throws Exception {
		start();
		assertTrue(Files.exists(dir.resolve("plugins/VelneVio/TeamData/red-data.yml")));
		Location bed = new Location(world, 5, 64, 5);
		bob.setHealth(12);
		bob.setFoodLevel(7);
		bob.setExp(0.5f);
		bob.setLevel(3);
		bob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
		bob.getInventory().setItem(3, new ItemStack(Material.DIAMOND_SWORD));
		bob.getEnderChest().setItem(0, new ItemStack(Material.ARROW, 16));
		bob.setBedSpawnLocation(bed, false);
		server.quit(bob);
		// Bob's saved food is 7; alice's drop from 20 to 18 after he quits is expected to count as
		// -2, giving the 5 checked after the restart.
		fire(new FoodLevelChangeEvent(alice));
		alice.setFoodLevel(18);
		tick();

		restart();
		assertEquals(12, alice.getHealth());
		assertEquals(5, alice.getFoodLevel());
		assertEquals(0.5f, alice.getExp());
		assertEquals(3, alice.getLevel());
		assertTrue(alice.hasPotionEffect(PotionEffectType.SPEED));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), alice.getInventory().getItem(3));
		assertEquals(new ItemStack(Material.ARROW, 16), alice.getEnderChest().getItem(0));
		assertEquals(new Location(world, 5, 64, 5), alice.getBedSpawnLocation());
		assertEquals(20, carol.getHealth());
		assertEquals(0, carol.getLevel());
		assertNull(carol.getInventory().getItem(3));
	}

	@Test
	void damageAndHealingReachTheTeamWithinZeroToTwenty() throws Exception {
		start();
		server.quit(bob);
		alice.setAbsorptionAmount(4);
		server.quit(alice);
		alice = server.join("alice");
		bob = server.join("bob");
		// The absorption of 4, set while bob was away, is saved when alice quits and loaded for
		// bob when both rejoin.
		assertEquals(4, bob.getAbsorptionAmount());
		alice.setFireTicks(80);
		hurt(alice, DamageCause.FIRE_TICK, 6);
		// The 6 fire damage first uses up the 4 absorption, leaving 2: 20 - 2 = 18, and bob's
		// absorption becomes 0.
		assertHealth(18, 20);
		assertEquals(0, bob.getAbsorptionAmount());
		assertEquals(80, bob.getFireTicks());
		assertEquals(-20, carol.getFireTicks());

		// Two heals of 2 from 18 would give 22, but the team's health is held at 20.
		alice.heal(2, RegainReason.EATING);
		bob.heal(2, RegainReason.EATING);
		assertHealth(20, 20);
	}

	@Test
	void aBurningTeamIsPutOutWhenOneStandsInWater() throws Exception {
		start();
		world.setType(10, 64, 10, Material.WATER);
		bob.teleport(new Location(world, 10.5, 64, 10.5));
		alice.setFireTicks(80);
		hurt(alice, DamageCause.FIRE_TICK, 1);
		tick();
		assertEquals(-20, alice.getFireTicks());
		assertEquals(-20, bob.getFireTicks());
	}

	@Test
	void aDeathKillsTheTeamAndResetsItsStateUnlessHealthIsNotShared() throws Exception {
		start();
		Inventory top = new Inventory(InventoryType.CRAFTING, 5);
		// Slot 9 and level 3 are set after their events, and the tick carries them and the speed
		// effect to bob before the 25 damage.
		fire(new InventoryClickEvent(alice, top, alice.getInventory(), 9, ClickType.LEFT));
		alice.getInventory().setItem(9, new ItemStack(Material.STONE));
		fire(new PlayerExpChangeEvent(alice));
		alice.setLevel(3);
		alice.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
		tick();
		// 25 damage is more than the full 20 health, so alice dies and bob with her, and his
		// shared items and effects are cleared.
		alice.damage(25);
		tick();
		assertTrue(alice.isDead() && bob.isDead());
		assertNull(bob.getInventory().getItem(9));
		assertFalse(bob.hasPotionEffect(PotionEffectType.SPEED));
		alice.respawn();
		assertEquals(20, alice.getHealth());
		assertEquals(0, alice.getLevel());
		assertNull(alice.getInventory().getItem(9));
		assertFalse(alice.hasPotionEffect(PotionEffectType.SPEED));
		assertFalse(carol.isDead());
		bob.respawn();
		alice.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
		assertTrue(bob.hasPotionEffect(PotionEffectType.SPEED));

		// With Share_Health off, alice's death leaves bob alive, and she keeps her own level and
		// items.
		restart("Share_Health: false");
		alice.setLevel(3);
		alice.getInventory().setItem(9, new ItemStack(Material.STONE));
		alice.damage(25);
		tick();
		assertTrue(alice.isDead());
		assertFalse(bob.isDead());
		assertEquals(3, alice.getLevel());
		assertEquals(new ItemStack(Material.STONE), alice.getInventory().getItem(9));
	}

	@Test
	void normalizeOptionsCountATeamsDamageAndHealingOnce() throws Exception {
		start();
		for(DamageCause cause : new DamageCause[] { DamageCause.FIRE_TICK, DamageCause.POISON, DamageCause.WITHER }) {
			double before = alice.getHealth();
			hurt(alice, cause, 1);
			hurt(bob, cause, 1);
			// Both take 1 damage in the same tick, yet bob's health still equals alice's earlier
			// value, and after the tick the team has lost only 1.
			assertEquals(before, bob.getHealth(), 1e-3);
			assertHealth(before - 1, 20);
		}
		for(RegainReason reason : new RegainReason[] { RegainReason.REGEN, RegainReason.SATIATED, RegainReason.MAGIC_REGEN }) {
			double before = alice.getHealth();
			alice.heal(1, reason);
			bob.heal(1, reason);
			// Heals are counted once too: bob stays at the earlier value and the team gains only
			// 1.
			assertEquals(before, bob.getHealth());
			assertHealth(before + 1, 20);
		}

		alice.setRemainingAir(50);
		hurt(alice, DamageCause.DROWNING, 2);
		// The drowning hit passes alice's air of 50 to bob at once, without a tick; bob's later
		// drop to 40 is expected not to reach alice.
		assertEquals(50, bob.getRemainingAir());
		breathe(bob, 40);
		tick();
		assertEquals(50, alice.getRemainingAir());
		assertEquals(300, carol.getRemainingAir());
	}

	@Test
	void hungerReachesTheTeam() throws Exception {
		start();
		fire(new FoodLevelChangeEvent(alice));
		alice.setFoodLevel(15);
		fire(new PlayerMoveEvent(bob));
		// Saturation is set after a move event rather than a food event, and it still reaches
		// alice.
		bob.setSaturation(3);
		tick();
		assertEquals(15, bob.getFoodLevel());
		assertEquals(3, alice.getSaturation());
		assertEquals(20, carol.getFoodLevel());
		assertEquals(5, carol.getSaturation());
	}

	@Test
	void airChangesAddUpOrWithNormalizeAirTakeTheSmallest() throws Exception {
		start();
		breathe(alice, 250);
		breathe(bob, 280);
		// With the default config, the smaller of the two values wins: 250.
		tick();
		assertEquals(250, bob.getRemainingAir());
		assertEquals(300, carol.getRemainingAir());

		restart("Normalize_Air: false");
		breathe(alice, 200);
		breathe(bob, 230);
		tick();
		// The restart loads the team's 250, and the changes add up: 250 - 50 - 20 = 180.
		assertEquals(180, bob.getRemainingAir());
	}

	@Test
	void expCarriesIntoLevelsThatNeverGoBelowZero() throws Exception {
		start();
		fire(new PlayerExpChangeEvent(alice));
		alice.setExp(0.75f);
		fire(new PlayerExpChangeEvent(bob));
		bob.setExp(0.5f);
		// 0.75 + 0.5 = 1.25 experience, which carries into level 1 with 0.25 left.
		tick();
		assertEquals(1, bob.getLevel());
		assertEquals(0.25f, alice.getExp());

		Inventory anvil = new Inventory(InventoryType.ANVIL, 3);
		fire(new InventoryClickEvent(alice, anvil, anvil, 2, ClickType.LEFT));
		alice.setLevel(0);
		fire(new EnchantItemEvent(bob));
		bob.setLevel(0);
		// The anvil result slot and the enchant each drop a level by 1, taking level 1 to -1,
		// which is held at 0; the 0.25 experience stays.
		tick();
		assertEquals(0, alice.getLevel());
		assertEquals(0.25f, bob.getExp());
		assertEquals(0, carol.getExp());
	}

	@Test
	void potionEffectsAreSharedButSaturation() throws Exception {
		start();
		alice.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
		alice.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 20, 0));
		assertTrue(bob.hasPotionEffect(PotionEffectType.SPEED));
		// Speed is shared but the saturation effect is not; dave, joining red later, gets speed,
		// and bob removing it removes it from alice.
		assertFalse(bob.hasPotionEffect(PotionEffectType.SATURATION));
		assertFalse(carol.hasPotionEffect(PotionEffectType.SPEED));
		console("team join red dave");
		assertTrue(server.join("dave").hasPotionEffect(PotionEffectType.SPEED));

		bob.removePotionEffect(PotionEffectType.SPEED);
		assertFalse(alice.hasPotionEffect(PotionEffectType.SPEED));
	}
}
