// Stand-in for the Minecraft server's item type.
package net.minecraft.world.item;

public record Item(String name) {
	@Override
	public String toString() {
		return name;
	}
}
