// Stand-in for the Minecraft server's packet that sets an entity's passengers.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record PacketPlayOutMount(int vehicle, List<Integer> passengers) implements Packet<Object> {
	public PacketPlayOutMount(Entity vehicle) {
		this(vehicle.an(), vehicle.p.stream().map(Entity::an).toList());
	}
}
