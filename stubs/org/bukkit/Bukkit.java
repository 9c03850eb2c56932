// Stand-in for the Bukkit API's static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	/** Unlike Bukkit's, this may replace a server already set, so that a run can start several. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static String getBukkitVersion() {
		return server.getBukkitVersion();
	}
}
