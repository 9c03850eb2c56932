/*
 * Runs a command string as a proxy of the console and returns what it printed, through
 * CommandCaptureTarget. run stores a fresh CommandResult in a shared cache under this sender's
 * listener before dispatching. CaptureCommandListener and the sendMessage overrides here fill it
 * in while the command runs, and run reads it back afterward.
 */
package app.nms.v1_20_6;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import ia.core.CommandCaptureTarget;
import ia.core.CommandResult;
import ia.core.ImplBinding;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.bukkit.craftbukkit.v1_20_R4.command.ProxiedNativeCommandSender;

@ImplBinding(type = CommandCaptureTarget.class, version = Version.v1_20_6)
public class CapturingCommandSender extends ProxiedNativeCommandSender implements CommandCaptureTarget {
	/**
	 * Entries expire one minute after being written, and the shown code never removes them
	 * explicitly.
	 */
	static final Cache<ICommandListener, CommandResult> commandResults = CacheBuilder.newBuilder()
			.expireAfterWrite(1L, TimeUnit.MINUTES).build();

	public CapturingCommandSender() {
		// Wraps the value from the server's aI(), with the console as both caller and callee.
		this(
				((CraftServer) Bukkit.getConsoleSender().getServer()).getServer()
																	 .aI(),
				Bukkit.getConsoleSender(), Bukkit.getConsoleSender());
	}

	public CapturingCommandSender(CommandListenerWrapper nmsCommand, CommandSender caller,
								  CommandSender callee) {
		// Swaps in a CaptureCommandListener, so server-side output passes through the capture.
		super(nmsCommand.a(new CaptureCommandListener(nmsCommand)), caller, callee);
	}

	@Override
	public CommandResult run(String command, boolean silent) {
		CommandResult result = new CommandResult();
		// Stored before dispatch, because the listener and sendMessage look the result up while
		// the command runs; the value returned is read again afterward and is null if it has
		// expired.
		commandResults.put(getHandle().c, result);
		result.silent = silent;
		Bukkit.dispatchCommand(this, command);
		return commandResults.getIfPresent(getHandle().c);
	}

	public void sendMessage(String message) {
		// Messages sent through Bukkit also overwrite output; the assert checks for a missing
		// result only when assertions are enabled.
		CommandResult result = commandResults.getIfPresent(getHandle().c);
		assert result != null;
		result.output = message;
		if (!result.silent) {
			super.sendMessage(message);
		}
	}

	public void sendMessage(String... message) {
		CommandResult result = commandResults.getIfPresent(getHandle().c);
		assert result != null;
		// The parts are joined with single spaces, so "a" and "b" become "a b".
		result.output = String.join(" ", message);
		if (!result.silent) {
			super.sendMessage(message);
		}
	}

	public void sendMessage(UUID sender, String message) {
		CommandResult result = commandResults.getIfPresent(getHandle().c);
		assert result != null;
		result.output = message;
		if (!result.silent) {
			super.sendMessage(sender, message);
		}
	}

	public void sendMessage(UUID sender, String... message) {
		CommandResult result = commandResults.getIfPresent(getHandle().c);
		assert result != null;
		result.output = String.join(" ", message);
		if (!result.silent) {
			super.sendMessage(sender, message);
		}
	}
}
