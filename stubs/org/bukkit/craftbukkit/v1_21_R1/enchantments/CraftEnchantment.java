// Stand-in for CraftBukkit's enchantment conversions (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1.enchantments;

import net.minecraft.core.Holder;

import org.bukkit.enchantments.Enchantment;

/**
 * Makes a new holder, not the registry's.
 */
public final class CraftEnchantment {
	private CraftEnchantment() {
	}

	public static Holder<net.minecraft.world.item.enchantment.Enchantment> bukkitToMinecraftHolder(Enchantment enchantment) {
		return new Holder<>(new net.minecraft.world.item.enchantment.Enchantment(enchantment.key()));
	}
}
