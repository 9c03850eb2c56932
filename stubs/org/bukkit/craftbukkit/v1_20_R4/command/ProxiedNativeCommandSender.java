// Stand-in for CraftBukkit's sender that runs commands on a server command source (1.20.6).
package org.bukkit.craftbukkit.v1_20_R4.command;

import java.util.UUID;

import net.minecraft.commands.CommandListenerWrapper;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class ProxiedNativeCommandSender implements CommandSender {
	private final CommandListenerWrapper handle;
	private final CommandSender caller;
	private final CommandSender callee;

	public ProxiedNativeCommandSender(CommandListenerWrapper handle, CommandSender caller, CommandSender callee) {
		this.handle = handle;
		this.caller = caller;
		this.callee = callee;
	}

	public CommandListenerWrapper getHandle() {
		return handle;
	}

	@Override
	public void sendMessage(String message) {
		caller.sendMessage(message);
	}

	@Override
	public void sendMessage(String... messages) {
		caller.sendMessage(messages);
	}

	@Override
	public void sendMessage(UUID sender, String message) {
		caller.sendMessage(sender, message);
	}

	@Override
	public void sendMessage(UUID sender, String... messages) {
		caller.sendMessage(sender, messages);
	}

	@Override
	public Server getServer() {
		return callee.getServer();
	}
}
