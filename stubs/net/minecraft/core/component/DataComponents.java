// Stand-in for the Minecraft server's item component types, under both versions' names.
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;

public final class DataComponents {
	public static final DataComponentType<Object> b = new DataComponentType<>("b");
	public static final DataComponentType<Object> g = new DataComponentType<>("g");
	public static final DataComponentType<Object> h = new DataComponentType<>("h");
	public static final DataComponentType<Object> i = new DataComponentType<>("i");
	public static final DataComponentType<Object> n = new DataComponentType<>("n");
	public static final DataComponentType<CustomModelData> o = new DataComponentType<>("custom_model_data");
	public static final DataComponentType<PotionContents> G = new DataComponentType<>("potion_contents");
	/** 1.20.6's name; 1.21 calls the same component W. */
	public static final DataComponentType<Object> V = new DataComponentType<>("V");
	public static final DataComponentType<Object> W = V;
	/** The player whose skin a head shows. */
	public static final DataComponentType<String> PROFILE = new DataComponentType<>("profile");

	private DataComponents() {
	}
}
