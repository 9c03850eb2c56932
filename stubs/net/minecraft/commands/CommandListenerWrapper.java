// Stand-in for the Minecraft server's command source: a command reports its outcome through it to the listener c.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.IChatBaseComponent;

public class CommandListenerWrapper {
	public final ICommandListener c;

	public CommandListenerWrapper(ICommandListener c) {
		this.c = c;
	}

	/** A copy whose output goes to another listener. */
	public CommandListenerWrapper a(ICommandListener listener) {
		return new CommandListenerWrapper(listener);
	}

	/** Reports success. */
	public void a(Supplier<IChatBaseComponent> message, boolean broadcast) {
		// Skips the server's accept-flag check and broadcast.
		c.a(message.get());
	}

	/** Reports failure. */
	public void b(IChatBaseComponent message) {
		c.a(message);
	}
}
