// Stand-in for the Bukkit API (not the real server): one player's progress on one advancement; awarding the last criterion completes it.
package org.bukkit.advancement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

/**
 * This stub makes AdvancementProgress a class that keeps progress in memory, while Bukkit declares
 * it as an interface that the server implements.
 */
public class AdvancementProgress {
	private final Player player;
	private final Advancement advancement;
	private final Set<String> awarded = new HashSet<>();

	public AdvancementProgress(Player player, Advancement advancement) { this.player = player; this.advancement = advancement; }

	public boolean isDone() { return awarded.containsAll(advancement.getCriteria()); }
	public Collection<String> getAwardedCriteria() { return new ArrayList<>(awarded); }

	public Collection<String> getRemainingCriteria() {
		Collection<String> remaining = new ArrayList<>(advancement.getCriteria());
		remaining.removeAll(awarded);
		return remaining;
	}

	public boolean awardCriteria(String criterion) {
		if(!advancement.getCriteria().contains(criterion) || !awarded.add(criterion)) return false;
		if(isDone()) Bukkit.getServer().call(new PlayerAdvancementDoneEvent(player, advancement));
		return true;
	}

	public boolean revokeCriteria(String criterion) { return awarded.remove(criterion); }
}
