// Stand-in for the Bukkit API's player head meta: the player whose skin the head shows.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	String getOwner();

	boolean setOwner(String owner);
}
