// Stand-in for the Bukkit API (not the real server): a zombified piglin is angered at a target.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.PigZombie;

public class PigZombieAngerEvent extends EntityEvent {
	private final Entity target;
	private final int newAnger;

	public PigZombieAngerEvent(PigZombie pigZombie, Entity target, int newAnger) { super(pigZombie); this.target = target; this.newAnger = newAnger; }

	public Entity getTarget() { return target; }
	public int getNewAnger() { return newAnger; }
}
