/*
 * Wraps one player with two switches, both true by default, that decide whether movement and
 * metadata updates are sent to that player.
 */
package ia.core;

import org.bukkit.entity.Player;

/**
 * A player who sees a fake entity.
 */
public class TrackedViewer {
	public final Player player;
	public boolean acceptsMovement = true;
	public boolean acceptsMetadata = true;

	public TrackedViewer(Player player) {
		this.player = player;
	}

	/**
	 * Offline players count as inactive, and spawning skips them.
	 */
	public boolean isActive() {
		return player.isOnline();
	}

	public boolean acceptsMovement() {
		return acceptsMovement;
	}

	public boolean acceptsMetadata() {
		return acceptsMetadata;
	}
}
