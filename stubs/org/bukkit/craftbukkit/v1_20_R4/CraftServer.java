// Stand-in for CraftBukkit's server (1.20.6), and the call that starts a stand-in server of a
// given version with one world. It knows one vanilla command, kill <player>.
package org.bukkit.craftbukkit.v1_20_R4;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.server.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_20_R4.command.ProxiedNativeCommandSender;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;

public class CraftServer implements Server {
	private final String version;
	private final CraftWorld world;
	private final MinecraftServer console = new MinecraftServer(this);
	private final Map<String, CraftPlayer> players = new HashMap<>();
	private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public Server getServer() {
			return CraftServer.this;
		}
	};

	protected CraftServer(String version, CraftWorld world) {
		this.version = version;
		this.world = world;
	}

	/**
	 * Starts a server of the given version ("1.20.6", "1.21" or "1.21.1"), with the classes of that
	 * version's CraftBukkit package, and the given players online; {@link Bukkit} serves it.
	 */
	public static CraftServer start(String version, String... playerNames) {
		CraftServer server = version.startsWith("1.20.") ? new CraftServer(version, new CraftWorld())
				: new org.bukkit.craftbukkit.v1_21_R1.CraftServer(version);
		for (String name : playerNames) {
			server.players.put(name, server.newPlayer(name));
		}
		Bukkit.setServer(server);
		return server;
	}

	/**
	 * Exact case, and kicked players are still found; CraftBukkit ignores case and finds only
	 * online players.
	 */
	public CraftPlayer getPlayerExact(String name) {
		return players.get(name);
	}

	protected CraftPlayer newPlayer(String name) {
		return new CraftPlayer(name);
	}

	public CraftWorld getWorld() {
		return world;
	}

	public MinecraftServer getServer() {
		return console;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return consoleSender;
	}

	@Override
	public String getBukkitVersion() {
		return version + "-R0.1-SNAPSHOT";
	}

	/**
	 * A vanilla command runs on the sender's command source, which reports success or failure; an
	 * unknown command is answered through the sender.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		if (!args[0].equals("kill")) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		// Kill needs a ProxiedNativeCommandSender here; any other sender throws.
		CommandListenerWrapper source = ((ProxiedNativeCommandSender) sender).getHandle();
		CraftPlayer target = args.length > 1 ? getPlayerExact(args[1]) : null;
		if (target == null || !target.isOnline()) {
			source.b(new IChatBaseComponent("No entity was found"));
		} else {
			source.a(() -> new IChatBaseComponent("Killed " + target.getName()), true);
		}
		return true;
	}
}
