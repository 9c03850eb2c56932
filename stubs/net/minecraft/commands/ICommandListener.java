// Stand-in for the Minecraft server's receiver of a command source's output. The flags carry 1.20.6's names (l_, U_)
// and 1.21's (k_, M_).
package net.minecraft.commands;

import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.command.CommandSender;

public interface ICommandListener {
	void a(IChatBaseComponent message);

	default boolean l_() {
		return true;
	}

	default boolean k_() {
		return true;
	}

	boolean w_();

	default boolean U_() {
		return true;
	}

	default boolean M_() {
		return true;
	}

	CommandSender getBukkitSender(CommandListenerWrapper wrapper);
}
