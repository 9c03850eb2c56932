/*
 * Runs a command as a proxied sender and captures its last message into a CommandResult. run
 * stores a fresh result in a static cache under getHandle().c, dispatches the command and returns
 * what the cache then holds. While the command runs, the sendMessage overrides here and
 * CommandListenerProxy look up the same entry to record the output, forwarding the message unless
 * the run is silent. Entries expire one minute after they are written.
 */
package hologram.nms.v1_21_1;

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

@ImplBinding(
        type = CommandCaptureTarget.class,
        version = Version.v1_21_1
)
public class CapturingCommandSender extends ProxiedNativeCommandSender implements CommandCaptureTarget {

    public CapturingCommandSender() {
        // The default sender uses the console as both caller and callee, with the command source
        // from the server's aI().
        this(((CraftServer) Bukkit.getConsoleSender().getServer()).getServer().aI(), Bukkit.getConsoleSender(), Bukkit.getConsoleSender());
    }

    public CapturingCommandSender(CommandListenerWrapper wrapper, CommandSender caller, CommandSender callee) {
        // The source's listener is wrapped in a CommandListenerProxy, so messages the command
        // sends to its source reach the proxy, which looks up its result by itself as the key.
        super(wrapper.a(new CommandListenerProxy(wrapper)), caller, callee);
    }

    @Override
    public CommandResult run(String command, boolean silent) {
        CommandResult result = new CommandResult();
        resultCache.put(getHandle().c, result);
        result.silent = silent;
        Bukkit.dispatchCommand(this, command);
        return resultCache.getIfPresent(getHandle().c);
    }

    public void sendMessage(String message) {
        // Each overload overwrites output, so only the last message is kept; several messages are
        // joined with spaces, e.g. "a", "b" gives "a b". Without assertions enabled, a missing
        // entry causes a NullPointerException.
        CommandResult result = resultCache.getIfPresent(getHandle().c);
        assert result != null;
        result.output = message;
        if (!result.silent) super.sendMessage(message);
    }

    public void sendMessage(String... messages) {
        CommandResult result = resultCache.getIfPresent(getHandle().c);
        assert result != null;
        result.output = String.join(" ", messages);
        if (!result.silent) super.sendMessage(messages);
    }

    public void sendMessage(UUID uuid, String message) {
        CommandResult result = resultCache.getIfPresent(getHandle().c);
        assert result != null;
        result.output = message;
        if (!result.silent) super.sendMessage(uuid, message);
    }

    public void sendMessage(UUID uuid, String... messages) {
        CommandResult result = resultCache.getIfPresent(getHandle().c);
        assert result != null;
        result.output = String.join(" ", messages);
        if (!result.silent) super.sendMessage(uuid, messages);
    }

    /**
     * Shared by all instances and read by CommandListenerProxy, so keys must be unique per running
     * sender.
     */
    static final Cache<ICommandListener, CommandResult> resultCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1L, TimeUnit.MINUTES)
            .build();
}
