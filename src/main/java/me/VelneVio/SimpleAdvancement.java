/*
 * Snapshot of an advancement's criteria as plain string sets. The progress constructor copies a
 * player's awarded and remaining criteria; the advancement constructor marks every criterion as
 * remaining and leaves Awarded empty.
 */
package me.VelneVio;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

public class SimpleAdvancement {

	public final Set<String> Awarded = new HashSet<String>();
	public final Set<String> Remaining;
	
	public SimpleAdvancement(AdvancementProgress adv) {
		for (String s : adv.getAwardedCriteria())
			Awarded.add(s);
		Remaining = new HashSet<String>();
		for (String s : adv.getRemainingCriteria())
			Remaining.add(s);
	}
	
	public SimpleAdvancement(Advancement adv) {
		Remaining = new HashSet<String>();
		for (String s : adv.getCriteria())
			Remaining.add(s);
	}
}
