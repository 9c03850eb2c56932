// Stand-in for the Minecraft server's item component type.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
	@Override
	public String toString() {
		return name;
	}
}
