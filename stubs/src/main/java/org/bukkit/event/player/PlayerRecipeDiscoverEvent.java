// Stand-in for the Bukkit API (not the real server): a player is about to learn a recipe.
package org.bukkit.event.player;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;

public class PlayerRecipeDiscoverEvent extends PlayerEvent {
	private final NamespacedKey recipe;

	public PlayerRecipeDiscoverEvent(Player player, NamespacedKey recipe) { super(player); this.recipe = recipe; }
}
