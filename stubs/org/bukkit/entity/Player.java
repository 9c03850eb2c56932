// Stand-in for the Bukkit API's player.
package org.bukkit.entity;

public interface Player extends LivingEntity {
	String getName();

	boolean isOnline();

	void kickPlayer(String message);
}
