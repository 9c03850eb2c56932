// Stand-in for the Minecraft server's packet that sets an entity's attributes: their values when it was made.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;

public record PacketPlayOutUpdateAttributes(int id, Map<String, Double> values) implements Packet<Object> {
	public PacketPlayOutUpdateAttributes(int id, Collection<AttributeModifiable> attributes) {
		this(id, attributes.stream().collect(Collectors.toMap(AttributeModifiable::name, AttributeModifiable::value)));
	}
}
