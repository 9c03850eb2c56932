/*
 * Implements ICommandListener as a relay in front of a command source's own listener. Each message
 * is recorded into the CommandResult cached for this proxy, forwarded to wrapper.c unless the
 * result is silent, and marked as success, failure or unknown by walking the call stack. The
 * remaining methods delegate to wrapper.c.
 */
package hologram.nms.v1_21_1;

import ia.core.CommandResult;

import java.lang.invoke.MethodType;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;
import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.command.CommandSender;

class CommandListenerProxy implements ICommandListener {
    final CommandListenerWrapper wrapper;

    CommandListenerProxy(CommandListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(IChatBaseComponent message) {
        // There is no null check, so a message arriving with no cached entry (e.g. after the
        // one-minute expiry) throws NullPointerException.
        CommandResult result = CapturingCommandSender.resultCache.getIfPresent(this);
        if (!result.silent) wrapper.c.a(message);
        // The text is recorded before classification, so output is set even when success ends up
        // null.
        result.output = message.getString();

        // Infers success or failure from the signature of the calling method on the stack.
        List<StackWalker.StackFrame> stack = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(Stream::toList);
        for (StackWalker.StackFrame callFrame : stack) {
            // A void method named a or sendSuccess taking (Supplier, boolean) counts as success.
            if (callFrame.getMethodName().equals("a") || callFrame.getMethodName().equals("sendSuccess")) {
                MethodType methodType = callFrame.getMethodType();
                if (methodType.returnType().equals(void.class) && methodType.parameterCount() == 2) {
                    List<Class<?>> params = methodType.parameterList();
                    if (params.get(0).equals(Supplier.class) && params.get(1).equals(boolean.class)) {
                        result.success = true;
                        return;
                    }
                }
            }
            // A void method named b or sendFailure taking (IChatBaseComponent) or
            // (IChatBaseComponent, boolean) counts as failure.
            if (callFrame.getMethodName().equals("b") || callFrame.getMethodName().equals("sendFailure")) {
                MethodType methodType = callFrame.getMethodType();
                if (methodType.returnType().equals(void.class)) {
                    if (methodType.parameterCount() == 1) {
                        if (methodType.parameterList().get(0).equals(IChatBaseComponent.class)) {
                            result.success = false;
                            return;
                        }
                    } else if (methodType.parameterCount() == 2) {
                        List<Class<?>> params = methodType.parameterList();
                        if (params.get(0).equals(IChatBaseComponent.class) && params.get(1).equals(boolean.class)) {
                            result.success = false;
                            return;
                        }
                    }
                }
            }
        }

        // No matching frame leaves the outcome unknown as null.
        result.success = null;
    }

    public boolean k_() {
        return wrapper.c.k_();
    }

    public boolean w_() {
        return wrapper.c.w_();
    }

    public boolean M_() {
        return wrapper.c.M_();
    }

    /**
     * The call goes to this.wrapper's listener, while the argument passed on is the parameter that
     * shadows the field.
     */
    public CommandSender getBukkitSender(CommandListenerWrapper wrapper) {
        return this.wrapper.c.getBukkitSender(wrapper);
    }
}
