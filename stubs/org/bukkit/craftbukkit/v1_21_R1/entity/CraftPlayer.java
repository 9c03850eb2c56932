// Stand-in for CraftBukkit's player (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1.entity;

/**
 * Built from a name, unlike CraftBukkit.
 */
public class CraftPlayer extends org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer {
	public CraftPlayer(String name) {
		super(name);
	}
}
