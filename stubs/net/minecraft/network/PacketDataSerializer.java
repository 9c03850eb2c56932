// Stand-in for the Minecraft server's packet buffer. It starts empty, with the given buffer's size, rather than writing
// through to that buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledHeapByteBuf;

public class PacketDataSerializer extends UnpooledHeapByteBuf {
	public PacketDataSerializer(ByteBuf buffer) {
		super(buffer.alloc(), buffer.capacity(), buffer.maxCapacity());
	}

	public PacketDataSerializer k(int value) {
		writeByte(value);
		return this;
	}

	/** Writes a VarInt: seven bits a byte, low bits first, the high bit set on all but the last. */
	public PacketDataSerializer c(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public PacketDataSerializer a(double value) {
		writeDouble(value);
		return this;
	}

	public PacketDataSerializer a(boolean value) {
		writeBoolean(value);
		return this;
	}
}
