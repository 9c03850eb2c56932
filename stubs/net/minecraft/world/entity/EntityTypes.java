// Stand-in for the Minecraft server's entity type and its size n.
package net.minecraft.world.entity;

public record EntityTypes<T>(String name, EntitySize n) {
	@Override
	public String toString() {
		return name;
	}
}
