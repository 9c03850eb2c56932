// Stand-in for the Bukkit API's command sender.
package org.bukkit.command;

import java.util.UUID;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	/**
	 * These bodies are defaults here; in Bukkit they are abstract.
	 */
	default void sendMessage(String... messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	default void sendMessage(UUID sender, String message) {
		sendMessage(message);
	}

	default void sendMessage(UUID sender, String... messages) {
		sendMessage(messages);
	}

	Server getServer();
}
