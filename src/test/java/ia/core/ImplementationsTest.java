/*
 * Checks that Implementations picks the class bound to the running version, and that it throws
 * when the version or the argument count has no match.
 */
package ia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ImplementationsTest {
	/**
	 * Each row names a version with its expected entity class and command-sender class. The entity
	 * is created with four arguments and the sender with none, so each call picks the constructor
	 * with that many parameters.
	 */
	@ParameterizedTest
	@CsvSource({
			"1.20.6, app.nms.v1_20_6.ArmorStandCloudEntity, app.nms.v1_20_6.CapturingCommandSender",
			"1.21, hologram.nms.v1_21.ArmorStandDisplay, hologram.nms.v1_21.ConsoleCommandSender",
			"1.21.1, hologram.nms.v1_21_1.ArmorStandHologram, hologram.nms.v1_21_1.CapturingCommandSender"})
	void createsTheClassesBoundToTheRunningVersion(String version, String entity, String sender) {
		CraftServer server = CraftServer.start(version);
		assertEquals(entity, Implementations.create(FakeEntity.class, new Location(server.getWorld(), 0, 0, 0),
				EquipmentSlot.HEAD, false, false).getClass().getName());
		assertEquals(sender, Implementations.create(CommandCaptureTarget.class).getClass().getName());
	}

	@Test
	void refusesAnUnsupportedVersionAndUnknownArguments() {
		CraftServer.start("1.19.4");
		// 1.19.4 becomes the name v1_19_4, which Version.valueOf rejects with
		// IllegalArgumentException before any class is examined.
		assertThrows(IllegalArgumentException.class, () -> Implementations.create(CommandCaptureTarget.class));
		CraftServer.start("1.21");
		// A single argument matches no constructor of the 1.21 entity class, so the search falls
		// through to IllegalStateException.
		assertThrows(IllegalStateException.class, () -> Implementations.create(FakeEntity.class, "too few"));
	}
}
