// Stand-in for CraftBukkit's server (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1;

import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;

public class CraftServer extends org.bukkit.craftbukkit.v1_20_R4.CraftServer {
	public CraftServer(String version) {
		super(version, new CraftWorld());
	}

	@Override
	protected CraftPlayer newPlayer(String name) {
		return new CraftPlayer(name);
	}
}
