// Stand-in for the Bukkit API's server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	/** For example "1.21.1-R0.1-SNAPSHOT". */
	String getBukkitVersion();
}
