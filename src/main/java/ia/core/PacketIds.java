package ia.core;

/**
 * Ids of the clientbound play packets written by hand (1.20.5 to 1.21.1).
 */
public final class PacketIds {
	/**
	 * Written as the first byte of a hand-encoded packet; the tests read it back first.
	 */
	public static final int SET_ENTITY_DATA = 0x58;
	public static final int TELEPORT_ENTITY = 0x70;

	private PacketIds() {
	}
}
