// Stand-in for the Bukkit API (not the real server): an entity in a world, with its passengers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.vehicle.VehicleExitEvent;

public class Entity {
	private final EntityType type;
	private final UUID uniqueId = UUID.randomUUID();
	private Location location;
	private int fireTicks = -20;
	protected boolean dead;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
		location.getWorld().getEntities().add(this);
	}

	public EntityType getType() { return type; }
	public UUID getUniqueId() { return uniqueId; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }
	public boolean isDead() { return dead; }
	public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
	public Entity getVehicle() { return vehicle; }

	/**
	 * Always moves and returns true; Bukkit's teleport refuses a dead entity or one carrying
	 * passengers, and takes a rider off its vehicle first.
	 */
	public boolean teleport(Location to) {
		getWorld().getEntities().remove(this);
		location = to.clone();
		getWorld().getEntities().add(this);
		return true;
	}

	/**
	 * Compares centre points only; Bukkit measures from the entity's bounding box.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for(Entity e : getWorld().getEntities()) {
			if(e != this && Math.abs(e.location.getX() - location.getX()) <= x && Math.abs(e.location.getY() - location.getY()) <= y
					&& Math.abs(e.location.getZ() - location.getZ()) <= z) near.add(e);
		}
		return near;
	}

	public boolean addPassenger(Entity passenger) {
		if(passenger.vehicle != null) passenger.vehicle.removePassenger(passenger);
		passenger.vehicle = this;
		return passengers.add(passenger);
	}

	public boolean removePassenger(Entity passenger) {
		if(passenger.vehicle == this) passenger.vehicle = null;
		return passengers.remove(passenger);
	}

	/** Host side: gets out of the vehicle, after VehicleExitEvent when the vehicle is one. */
	public boolean leaveVehicle() {
		if(vehicle == null || vehicle instanceof Vehicle v && !Bukkit.getServer().call(new VehicleExitEvent(v, (LivingEntity) this))) return false;
		return vehicle.removePassenger(this);
	}
}
