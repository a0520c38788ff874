// Stand-in for the Bukkit API (not the real server): a player completes an advancement.
package org.bukkit.event.player;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent extends PlayerEvent {
	private final Advancement advancement;

	public PlayerAdvancementDoneEvent(Player player, Advancement advancement) { super(player); this.advancement = advancement; }

	public Advancement getAdvancement() { return advancement; }
}
