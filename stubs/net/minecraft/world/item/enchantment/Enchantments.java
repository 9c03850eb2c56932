// Stand-in for the Minecraft server's enchantments (1.20.6).
package net.minecraft.world.item.enchantment;

public final class Enchantments {
	public static final Enchantment n = new Enchantment("sharpness");

	private Enchantments() {
	}
}
