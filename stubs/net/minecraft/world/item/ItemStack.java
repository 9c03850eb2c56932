// Stand-in for the Minecraft server's item stack: an item, a count, components and enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
	public final Item item;
	public final int count;
	public final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
	public final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/** Sets a component. */
	public <T> void b(DataComponentType<T> type, T value) {
		components.put(type, value);
	}

	/** Removes a component. */
	public void c(DataComponentType<?> type) {
		components.remove(type);
	}

	/** Enchants (1.20.6). */
	public void a(Enchantment enchantment, int level) {
		// The enchantment goes into a separate map here, not into the enchantments component the
		// server's stack updates.
		enchantments.put(enchantment, level);
	}

	/** Enchants (1.21). */
	public void a(Holder<Enchantment> enchantment, int level) {
		a(enchantment.value(), level);
	}

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	@Override
	public String toString() {
		// Adds components and enchantments to the text, where the server's stack shows only count
		// and item.
		return count + " " + item + " " + components + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
