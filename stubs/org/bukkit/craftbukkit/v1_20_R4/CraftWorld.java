// Stand-in for CraftBukkit's world (1.20.6).
package org.bukkit.craftbukkit.v1_20_R4;

import net.minecraft.server.level.WorldServer;

import org.bukkit.World;

public class CraftWorld implements World {
	/**
	 * A new world, unlike CraftBukkit's, which wraps an existing one.
	 */
	private final WorldServer handle = new WorldServer();

	public WorldServer getHandle() {
		return handle;
	}
}
