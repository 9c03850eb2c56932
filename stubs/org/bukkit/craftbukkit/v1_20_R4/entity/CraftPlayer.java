// Stand-in for CraftBukkit's player (1.20.6). Its connection keeps, in order, all it was sent.
package org.bukkit.craftbukkit.v1_20_R4.entity;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final String name;
	private final EntityPlayer handle = new EntityPlayer();
	private boolean online = true;

	public CraftPlayer(String name) {
		this.name = name;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	/**
	 * Only goes offline here; the message is never shown, unlike CraftBukkit.
	 */
	@Override
	public void kickPlayer(String message) {
		online = false;
	}

	/** What the connection received since the last call, in order: packets and encoded buffers. */
	public List<Object> received() {
		EmbeddedChannel channel = (EmbeddedChannel) handle.c.e.n;
		List<Object> received = new ArrayList<>();
		for (Object message; (message = channel.readOutbound()) != null; ) {
			received.add(message);
		}
		return received;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}
}
