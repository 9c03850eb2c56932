// Stand-in for the Minecraft server's player connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
	public final NetworkManager e = new NetworkManager();

	public void b(Packet<?> packet) {
		e.n.writeAndFlush(packet);
	}
}
