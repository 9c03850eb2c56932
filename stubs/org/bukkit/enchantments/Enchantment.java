// Stand-in for the Bukkit API's enchantments.
package org.bukkit.enchantments;

public record Enchantment(String key) {
	public static final Enchantment SHARPNESS = new Enchantment("sharpness");
}
