// Stand-in for the Minecraft server's packet that removes entities.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutEntityDestroy(List<Integer> ids) implements Packet<Object> {
	public PacketPlayOutEntityDestroy(int... ids) {
		this(Arrays.stream(ids).boxed().toList());
	}
}
