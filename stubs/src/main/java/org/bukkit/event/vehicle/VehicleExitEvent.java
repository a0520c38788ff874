// Stand-in for the Bukkit API (not the real server): an entity gets out of a vehicle.
package org.bukkit.event.vehicle;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

public class VehicleExitEvent extends Event {
	private final Vehicle vehicle;
	private final LivingEntity exited;

	public VehicleExitEvent(Vehicle vehicle, LivingEntity exited) { this.vehicle = vehicle; this.exited = exited; }

	public LivingEntity getExited() { return exited; }
}
