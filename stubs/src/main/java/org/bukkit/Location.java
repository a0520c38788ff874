// Stand-in for the Bukkit API (not the real server): a point in a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Holds no yaw or pitch, which Bukkit's Location keeps, so clone, equals and hashCode here cover
 * only the world and coordinates.
 */
public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
	public Vector toVector() { return new Vector(x, y, z); }

	@Override
	public Location clone() { return new Location(world, x, y, z); }

	@Override
	public boolean equals(Object o) { return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z; }

	@Override
	public int hashCode() { return Objects.hash(world, x, y, z); }

	@Override
	public String toString() { return world.getName() + "(" + x + ", " + y + ", " + z + ")"; }
}
