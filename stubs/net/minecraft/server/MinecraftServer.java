// Stand-in for the Minecraft server: its console, which prints what reaches it.
package net.minecraft.server;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;
import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class MinecraftServer implements ICommandListener {
	private final Server server;

	public MinecraftServer(Server server) {
		this.server = server;
	}

	/** The console's command source. */
	public CommandListenerWrapper aI() {
		return new CommandListenerWrapper(this);
	}

	@Override
	public void a(IChatBaseComponent message) {
		// Prints to standard output, where the server's own console method writes the text to its
		// log.
		System.out.println(message.getString());
	}

	@Override
	public boolean w_() {
		return true;
	}

	@Override
	public CommandSender getBukkitSender(CommandListenerWrapper wrapper) {
		return server.getConsoleSender();
	}
}
