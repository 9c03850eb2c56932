// Stand-in for the Minecraft server's world.
package net.minecraft.server.level;

public class WorldServer {
}
