package ia.core;

import java.util.Locale;

import org.bukkit.inventory.EquipmentSlot;

/**
 * Maps Bukkit equipment slots to the server's slot names.
 */
public final class SlotMapper {
	private SlotMapper() {
	}

	public static String toSlotName(EquipmentSlot slot) {
		return switch (slot) {
			case HAND -> "mainhand";
			case OFF_HAND -> "offhand";
			// Other slots keep their enum name in lower case, HEAD giving "head"; Locale.ROOT
			// keeps the letters independent of the default locale.
			default -> slot.name().toLowerCase(Locale.ROOT);
		};
	}
}
