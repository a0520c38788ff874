// Stand-in for the Bukkit API (not the real server): a zombified piglin and its anger.
package org.bukkit.entity;

import org.bukkit.Location;

public class PigZombie extends Mob {
	private boolean angry;
	private int anger;

	public PigZombie(Location location) { super(EntityType.ZOMBIFIED_PIGLIN, location); }

	public boolean isAngry() { return angry; }
	/**
	 * Leaves anger unchanged, unlike Bukkit.
	 */
	public void setAngry(boolean angry) { this.angry = angry; }
	public int getAnger() { return anger; }
	public void setAnger(int anger) { this.anger = anger; }
}
