/*
 * Stands in for the server's command output target, so a dispatched command's messages are
 * recorded into the CommandResult that CapturingCommandSender stored under this listener. Output
 * is forwarded to the wrapped source unless the result is silent, and success is judged from the
 * method that produced the message.
 */
package app.nms.v1_20_6;

import ia.core.CommandResult;

import java.lang.invoke.MethodType;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.commands.CommandListenerWrapper;
import net.minecraft.commands.ICommandListener;
import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.command.CommandSender;

class CaptureCommandListener implements ICommandListener {
	final CommandListenerWrapper wrapper;

	CaptureCommandListener(CommandListenerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void a(IChatBaseComponent output) {
		// If no result is cached for this listener, result is null and the next line throws.
		CommandResult result = CapturingCommandSender.commandResults.getIfPresent(this);

		if (!result.silent) {
			wrapper.c.a(output);
		}

		// Each message replaces the previous one, so only the last is kept.
		result.output = output.getString();

		java.util.List<StackWalker.StackFrame> frames = StackWalker
				.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(Stream::toList);

		// Decide success or failure from the caller's sendSuccess/sendFailure signature
		for (var sf : frames) {
			if (sf.getMethodName().equals("a") || sf.getMethodName().equals("sendSuccess")) {
				MethodType mt = sf.getMethodType();
				if (mt.returnType().equals(void.class) && mt.parameterCount() == 2) {
					java.util.List<Class<?>> params = mt.parameterList();
					if (params.get(0).equals(Supplier.class) && params.get(1).equals(boolean.class)) {
						result.success = true;
						return;
					}
				}
			}
			if (sf.getMethodName().equals("b") || sf.getMethodName().equals("sendFailure")) {
				MethodType mt = sf.getMethodType();
				if (mt.returnType().equals(void.class)) {
					if (mt.parameterCount() == 1) {
						if (mt.parameterList().get(0).equals(IChatBaseComponent.class)) {
							result.success = false;
							return;
						}
					} else if (mt.parameterCount() == 2) {
						java.util.List<Class<?>> params = mt.parameterList();
						if (params.get(0).equals(IChatBaseComponent.class)
								&& params.get(1).equals(boolean.class)) {
							result.success = false;
							return;
						}
					}
				}
			}
		}

		// When no frame matches, success is left null, meaning unknown.
		result.success = null;
	}

	/**
	 * These queries are answered by the wrapped source.
	 */
	public boolean l_() {
		return wrapper.c.l_();
	}

	public boolean w_() {
		return wrapper.c.w_();
	}

	public boolean U_() {
		return wrapper.c.U_();
	}

	public CommandSender getBukkitSender(CommandListenerWrapper wrapper) {
		return this.wrapper.c.getBukkitSender(wrapper);
	}
}
