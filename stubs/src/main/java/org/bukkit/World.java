// Stand-in for the Bukkit API (not the real server): a world of blocks (AIR unless the host sets one) and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	public List<Entity> getEntities() { return entities; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
	public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }
	public Item dropItem(Location location, ItemStack item) { return new Item(location, item); }

	/** The first block that is not air (nor water, with NEVER) on the ray, or null. */
	public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluids, boolean ignorePassable) {
		for(double d = 0; d <= maxDistance; d += 0.05) {
			Vector at = start.toVector().add(direction.clone().multiply(d));
			Block block = getBlockAt((int) Math.floor(at.getX()), (int) Math.floor(at.getY()), (int) Math.floor(at.getZ()));
			if(block.getType() != Material.AIR && !(fluids == FluidCollisionMode.NEVER && block.getType() == Material.WATER)) return new RayTraceResult(at, block);
		}
		return null;
	}
}
