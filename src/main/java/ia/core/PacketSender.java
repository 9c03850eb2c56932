package ia.core;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.entity.Player;

/**
 * Hands packets to a player's connection. The connection is reached through the player's
 * getHandle(), so one sender serves every server version.
 */
public final class PacketSender {
	private static final PacketSender INSTANCE = new PacketSender();

	private PacketSender() {
	}

	public static PacketSender getInstance() {
		return INSTANCE;
	}

	public void send(Player player, Packet<?> packet) {
		connection(player).b(packet);
	}

	/** Writes an already encoded packet, its id first, straight to the player's channel. */
	public static void sendRaw(Player player, PacketDataSerializer buffer) {
		// Nothing is encoded here, so the buffer must already hold the id and the fields in wire
		// form.
		connection(player).e.n.writeAndFlush(buffer);
	}

	private static PlayerConnection connection(Player player) {
		try {
			// getHandle is found by reflection, so no version's player class is needed at compile
			// time; a player without it gives IllegalStateException.
			return ((EntityPlayer) player.getClass().getMethod("getHandle").invoke(player)).c;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No connection for " + player, e);
		}
	}
}
