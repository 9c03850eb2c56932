// Stand-in for CraftBukkit's sender that runs commands on a server command source (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1.command;

import net.minecraft.commands.CommandListenerWrapper;

import org.bukkit.command.CommandSender;

public class ProxiedNativeCommandSender extends org.bukkit.craftbukkit.v1_20_R4.command.ProxiedNativeCommandSender {
	public ProxiedNativeCommandSender(CommandListenerWrapper handle, CommandSender caller, CommandSender callee) {
		super(handle, caller, callee);
	}
}
