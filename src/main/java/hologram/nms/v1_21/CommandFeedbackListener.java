/*
 * Captures command feedback for ConsoleCommandSender. Each message becomes the latest output of
 * the CommandResult stored in ConsoleCommandSender.RESULTS under this listener. The message is
 * forwarded to the wrapped source unless the result is silent, and it is marked as success or
 * failure according to the method that sent it. The remaining listener methods forward to the
 * source held by the wrapper given at construction.
 */
package hologram.nms.v1_21;

import ia.core.CommandResult;

import java.lang.invoke.MethodType;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;
import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.command.CommandSender;

class CommandFeedbackListener implements ICommandListener {

    final CommandListenerWrapper wrapper;

    CommandFeedbackListener(CommandListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(IChatBaseComponent ichatbasecomponent) {
        // Looks the result up with this listener as the key. Each new message overwrites output,
        // so output ends up holding the last message.
        final CommandResult result = ConsoleCommandSender.RESULTS.getIfPresent(this);

        if (!result.silent) {
            this.wrapper.c.a(ichatbasecomponent); // forward result to command sender
        }

        result.output = ichatbasecomponent.getString();

        // tell success from failure by the calling method on the stack
        for (StackWalker.StackFrame frame : StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(Stream::toList)) {
            if (frame.getMethodName().equals("a") || frame.getMethodName().equals("sendSuccess")) {
                MethodType type = frame.getMethodType();
                if (type.returnType().equals(Void.TYPE) && type.parameterCount() == 2) {
                    List<Class<?>> args = type.parameterList();
                    if (args.get(0).equals(Supplier.class) && args.get(1).equals(Boolean.TYPE)) {
                        result.success = true;
                        return;
                    }
                }
            }

            if (frame.getMethodName().equals("b") || frame.getMethodName().equals("sendFailure")) {
                MethodType type = frame.getMethodType();
                if (type.returnType().equals(Void.TYPE)) {
                    if (type.parameterCount() == 1) {
                        if (type.parameterList().get(0).equals(IChatBaseComponent.class)) {
                            result.success = false;
                            return;
                        }
                    } else if (type.parameterCount() == 2) {
                        List<Class<?>> args = type.parameterList();
                        if (args.get(0).equals(IChatBaseComponent.class) && args.get(1).equals(Boolean.TYPE)) {
                            result.success = false;
                            return;
                        }
                    }
                }
            }
        }

        // can't figure out whether it's a success or failure, fallback to null
        result.success = null;
    }

    @Override
    public boolean k_() {
        return this.wrapper.c.k_(); // forward
    }

    @Override
    public boolean w_() {
        return this.wrapper.c.w_(); // forward
    }

    @Override
    public boolean M_() {
        return this.wrapper.c.M_(); // forward
    }

    @Override
    public CommandSender getBukkitSender(CommandListenerWrapper wrapper) {
        return this.wrapper.c.getBukkitSender(wrapper);
    }
}
