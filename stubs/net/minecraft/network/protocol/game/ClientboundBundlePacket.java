// Stand-in for the Minecraft server's packet that the client applies as one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundBundlePacket(Iterable<Packet<?>> b) implements Packet<Object> {
}
