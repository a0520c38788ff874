// Stand-in for the Bukkit API (not the real server): a mutable 3D vector.
package org.bukkit.util;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
	public double length() { return Math.sqrt(x * x + y * y + z * z); }
	public Vector normalize() { return multiply(1 / length()); }
	public double distance(Vector v) { return clone().multiply(-1).add(v).length(); }

	@Override
	public Vector clone() { return new Vector(x, y, z); }
}
