// Stand-in for the Minecraft server's enchantment.
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {
}
