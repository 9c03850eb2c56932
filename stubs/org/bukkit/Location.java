// Stand-in for the Bukkit API's location: a place in a world and a yaw.
package org.bukkit;

public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;
	/**
	 * No pitch here, unlike Bukkit's location, which has one.
	 */
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	@Override
	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.yaw = yaw;
		return copy;
	}
}
