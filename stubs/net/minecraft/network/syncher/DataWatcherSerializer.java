// Stand-in for the Minecraft server's entity data serializers: the id the protocol gives each, and how it writes a value.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;

import net.minecraft.core.Vector3f;
import net.minecraft.network.PacketDataSerializer;

public record DataWatcherSerializer<T>(int id, BiConsumer<PacketDataSerializer, T> writer) {
	public static final DataWatcherSerializer<Byte> BYTE = new DataWatcherSerializer<>(0, (buffer, value) -> buffer.k(value));
	public static final DataWatcherSerializer<Vector3f> ROTATIONS = new DataWatcherSerializer<>(9,
			(buffer, value) -> buffer.writeFloat(value.b()).writeFloat(value.c()).writeFloat(value.d()));

	@Override
	public String toString() {
		return "serializer " + id;
	}
}
