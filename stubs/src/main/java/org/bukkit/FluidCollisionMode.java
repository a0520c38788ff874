// Stand-in for the Bukkit API (not the real server): whether a ray trace stops at fluids.
package org.bukkit;

public enum FluidCollisionMode { NEVER, ALWAYS }
