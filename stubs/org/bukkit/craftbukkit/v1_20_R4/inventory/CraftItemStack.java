// Stand-in for CraftBukkit's item stack conversions (1.20.6).
package org.bukkit.craftbukkit.v1_20_R4.inventory;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/** A Bukkit item backed by a server item. */
public class CraftItemStack extends ItemStack {
	private final net.minecraft.world.item.ItemStack handle;

	protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
		this.handle = handle;
	}

	public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack handle) {
		return new CraftItemStack(handle);
	}

	public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
		if (item instanceof CraftItemStack craft) {
			return craft.handle.copy();
		}
		// The count is fixed at 1, and only a skull owner is carried over, where CraftBukkit keeps
		// the amount and all of the meta.
		net.minecraft.world.item.ItemStack copy = new net.minecraft.world.item.ItemStack(
				new Item(item.getType().name().toLowerCase(Locale.ROOT)), 1);
		if (item.getItemMeta() instanceof SkullMeta skull && skull.getOwner() != null) {
			copy.b(DataComponents.PROFILE, skull.getOwner());
		}
		return copy;
	}
}
