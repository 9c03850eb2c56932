/*
 * Sends each message at INFO level to the logger named ia.packets.
 */
package ia.core;

import java.util.logging.Logger;

/**
 * Logs packets for debugging.
 */
public final class PacketLogger {
	private static final Logger LOGGER = Logger.getLogger("ia.packets");

	private PacketLogger() {
	}

	public static void log(String message) {
		LOGGER.info(message);
	}
}
