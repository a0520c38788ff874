// Stand-in for the Bukkit API (not the real server): a task run on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long next;
	private long period;
	private boolean cancelled;

	public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		next = Bukkit.getServer().getCurrentTick() + Math.max(1, delay);
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	public void cancel() { cancelled = true; }

	/** Host side: runs the task when it is due; false once it is over. */
	public boolean tick(long now) {
		if(cancelled) return false;
		if(now < next) return true;
		run();
		next = now + period;
		return period > 0 && !cancelled;
	}
}
