// Stand-in for the Minecraft server's player: its connection.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
	public final PlayerConnection c = new PlayerConnection();
}
