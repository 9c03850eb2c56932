// Stand-in for the Bukkit API's item stack: a type and, for player heads, the skull's owner.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private Material type;
	private ItemMeta meta;

	protected ItemStack() {
	}

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		// Unset meta: only player heads get one here; Bukkit serves any non-air type.
		return meta != null ? meta : type == Material.PLAYER_HEAD ? new Skull() : null;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	private static final class Skull implements SkullMeta {
		private String owner;

		@Override
		public String getOwner() {
			return owner;
		}

		@Override
		public boolean setOwner(String owner) {
			this.owner = owner;
			return true;
		}
	}
}
