// Stand-in for the Minecraft server's packet that sets entity data values.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public record PacketPlayOutEntityMetadata(int id, List<DataWatcher.c<?>> values) implements Packet<Object> {
}
