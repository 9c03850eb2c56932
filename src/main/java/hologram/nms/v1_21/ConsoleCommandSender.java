/*
 * Runs a command as the console and returns what it printed. run stores a fresh CommandResult in
 * the shared RESULTS cache under the handle's c, dispatches the command with this sender, then
 * reads the entry back. CommandFeedbackListener and the sendMessage overrides fill that entry, and
 * a silent result keeps messages from reaching the underlying sender.
 */
package hologram.nms.v1_21;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import ia.core.ImplBinding;
import ia.core.CommandCaptureTarget;
import ia.core.CommandResult;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_21_R1.CraftServer;
import org.bukkit.craftbukkit.v1_21_R1.command.ProxiedNativeCommandSender;

@ImplBinding(type = CommandCaptureTarget.class, version = Version.v1_21)
public class ConsoleCommandSender extends ProxiedNativeCommandSender implements CommandCaptureTarget {

    /**
     * Shared with CommandFeedbackListener; entries expire one minute after being written, after
     * which a lookup returns null.
     */
    static final Cache<ICommandListener, CommandResult> RESULTS = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES).build();

    /**
     * Uses the console's server handle from aI(), with the console as both caller and callee.
     */
    public ConsoleCommandSender() {
        this(
                ((CraftServer) Bukkit.getConsoleSender().getServer()).getServer().aI(),
                Bukkit.getConsoleSender(),
                Bukkit.getConsoleSender()
        );
    }

    public ConsoleCommandSender(
            CommandListenerWrapper nms,
            CommandSender caller,
            CommandSender callee) {
        // The handle passed to the superclass is nms.a applied to a new CommandFeedbackListener,
        // which keeps the original nms to forward messages to.
        super(nms.a(new CommandFeedbackListener(nms)), caller, callee);
    }

    @Override
    public CommandResult run(String command, boolean silent) {
        final CommandResult result = new CommandResult();
        RESULTS.put(getHandle().c, result);
        result.silent = silent;

        Bukkit.dispatchCommand(this, command);
        return RESULTS.getIfPresent(getHandle().c);
    }

    /**
     * Records the message as the latest output and forwards it unless the result is silent; the
     * assert fires only when assertions are enabled.
     */
    public void sendMessage(String message) {
        final CommandResult result = RESULTS.getIfPresent(getHandle().c);

        assert result != null;

        result.output = message;

        if (!result.silent) {
            super.sendMessage(message);
        }
    }

    /**
     * Joins the lines with one space, so {"a", "b"} is recorded as "a b".
     */
    public void sendMessage(String... lines) {
        final CommandResult result = RESULTS.getIfPresent(getHandle().c);

        assert result != null;

        result.output = String.join(" ", lines);

        if (!result.silent) {
            super.sendMessage(lines);
        }
    }

    public void sendMessage(UUID senderUniqueId, String message) {
        final CommandResult result = RESULTS.getIfPresent(getHandle().c);

        assert result != null;

        result.output = message;

        if (!result.silent) {
            super.sendMessage(senderUniqueId, message);
        }
    }

    /**
     * Works like the single-message form with a sender id, recording the lines joined by single
     * spaces.
     */
    public void sendMessage(UUID senderUniqueId, String... lines) {
        final CommandResult result = RESULTS.getIfPresent(getHandle().c);

        assert result != null;

        result.output = String.join(" ", lines);

        if (!result.silent) {
            super.sendMessage(senderUniqueId, lines);
        }
    }
}
