// Stand-in for the Minecraft server's network connection: its netty channel.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager {
	public final Channel n = new EmbeddedChannel();
}
