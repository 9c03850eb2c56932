// Stand-in for CraftBukkit's item stack conversions (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1.inventory;

public class CraftItemStack extends org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack {
	protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
		super(handle);
	}
}
