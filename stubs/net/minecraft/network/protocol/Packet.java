// Stand-in for the Minecraft server's packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
