/*
 * Checks, for each supported version, the packets a version-bound fake entity sends. Every test
 * starts a server with two players, spawns or updates the entity, then inspects what each player's
 * connection received. Object packets are compared by type and fields. Hand-encoded data and
 * teleport packets arrive as raw buffers and are decoded byte by byte. The helpers treat
 * received() as returning only what arrived since the previous call, so checking a player also
 * empties that player's queue.
 */
package ia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutUpdateAttributes;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.enchantment.Enchantment;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

class FakeEntityTest {
	private CraftServer server;
	private CraftPlayer alice;
	private CraftPlayer bob;
	private List<TrackedViewer> viewers;
	private FakeEntity entity;

	/**
	 * Every test calls this first to get a fresh server for the version, both players and a
	 * head-slot entity at (1, 2, 3).
	 */
	private void start(String version) {
		server = CraftServer.start(version, "alice", "bob");
		alice = server.getPlayerExact("alice");
		bob = server.getPlayerExact("bob");
		viewers = List.of(new TrackedViewer(alice), new TrackedViewer(bob));
		entity = create(EquipmentSlot.HEAD);
	}

	/**
	 * Passing four arguments makes Implementations pick the bound class's four-parameter
	 * constructor.
	 */
	private FakeEntity create(EquipmentSlot slot) {
		return Implementations.create(FakeEntity.class, new Location(server.getWorld(), 1, 2, 3), slot, true, false);
	}

	/** The one thing the player received since the last look. */
	private static Object single(CraftPlayer player) {
		List<Object> received = player.received();
		// The assertion fails, with the whole list in its message, when anything other than
		// exactly one object arrived, so stray extra packets are caught too.
		assertEquals(1, received.size(), received::toString);
		return received.get(0);
	}

	/** Spawns the entity for alice and returns the bundle's packets. */
	private List<Packet<?>> spawn() {
		entity.sendSpawnPackets(viewers.get(0));
		// The bundle's b() yields its packets, and copying them into a list lets the tests index
		// them by position.
		return Lists.newArrayList(((ClientboundBundlePacket) single(alice)).b());
	}

	private static int id(Packet<?> spawn) {
		return ((PacketPlayOutSpawnEntity) spawn).id();
	}

	/** The item of the one head-slot equipment packet the player received. */
	private static ItemStack equipped(CraftPlayer player) {
		// Requires exactly one equipment packet with one slot entry, in the slot these tests treat
		// as the head slot (EnumItemSlot.a), and returns that entry's item.
		var slots = ((PacketPlayOutEntityEquipment) single(player)).slots();
		assertEquals(1, slots.size());
		assertEquals(EnumItemSlot.a, slots.get(0).first());
		return slots.get(0).second();
	}

	/**
	 * Decodes a protocol VarInt: each byte carries seven value bits, lowest group first, and a set
	 * top bit means another byte follows. For example, 0xAC then 0x02 gives 0x2C | 2 << 7 = 300.
	 */
	private static int readVarInt(ByteBuf buffer) {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = buffer.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	/** Reads a raw data packet holding one value; returns it after its index and serializer id. */
	private static ByteBuf readData(Object raw, int entityId, int index, int serializer) {
		ByteBuf buffer = (ByteBuf) raw;
		// The packet id is read as one unsigned byte, which matches its VarInt form only because
		// SET_ENTITY_DATA is below 0x80.
		assertEquals(PacketIds.SET_ENTITY_DATA, buffer.readUnsignedByte());
		assertEquals(entityId, readVarInt(buffer));
		// The entry index is a single byte, while the serializer id after it is a VarInt.
		assertEquals(index, buffer.readUnsignedByte());
		assertEquals(serializer, readVarInt(buffer));
		// The buffer is returned positioned at the value, so the caller can read the value in its
		// own type.
		return buffer;
	}

	private static void assertTeleport(Object raw, int entityId, double x, double y, double z, int yaw) {
		ByteBuf buffer = (ByteBuf) raw;
		// The single-byte read works here for the same reason as in readData: TELEPORT_ENTITY is
		// below 0x80.
		assertEquals(PacketIds.TELEPORT_ENTITY, buffer.readUnsignedByte());
		assertEquals(entityId, readVarInt(buffer));
		// The coordinates are three big-endian doubles, and wrapping them in lists compares all
		// three in one assertion.
		assertEquals(List.of(x, y, z), List.of(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
		assertEquals(yaw, buffer.readByte());
		// After the yaw byte the test requires a zero byte and a false flag, and then a fully
		// consumed buffer, so no extra field can slip through.
		assertEquals(0, buffer.readByte());
		assertFalse(buffer.readBoolean());
		assertEquals(0, buffer.readableBytes());
	}

	@Versions
	void spawnSendsTheStandRidingTheCloudToActiveViewers(String version) {
		start(version);
		// Kicking the second player takes that player offline, so the list-taking overload must
		// skip them.
		bob.kickPlayer("gone");
		entity.sendSpawnPackets(viewers);
		assertTrue(bob.received().isEmpty());
		List<Packet<?>> bundle = Lists.newArrayList(((ClientboundBundlePacket) single(alice)).b());
		// The bundle holds five packets in this order: stand spawn, stand data, cloud spawn, cloud
		// data and the mount.
		assertEquals(5, bundle.size());
		PacketPlayOutSpawnEntity stand = (PacketPlayOutSpawnEntity) bundle.get(0);
		PacketPlayOutSpawnEntity cloud = (PacketPlayOutSpawnEntity) bundle.get(2);
		assertEquals("armor_stand", stand.type().name());
		assertEquals("area_effect_cloud", cloud.type().name());
		// Both entities spawn at the creation location (1, 2, 3).
		assertEquals(List.of(1.0, 2.0, 3.0), List.of(stand.x(), stand.y(), stand.z()));
		assertEquals(List.of(1.0, 2.0, 3.0), List.of(cloud.x(), cloud.y(), cloud.z()));
		PacketPlayOutEntityMetadata standData = (PacketPlayOutEntityMetadata) bundle.get(1);
		assertEquals(stand.id(), standData.id());
		// The stand's first data value must be the byte 0x20, the same byte the fire test expects
		// while the entity is not burning.
		assertEquals((byte) 0x20, standData.values().get(0).value());
		assertEquals(cloud.id(), ((PacketPlayOutEntityMetadata) bundle.get(3)).id());
		// The mount packet, compared by value, makes the stand the cloud's only passenger.
		assertEquals(new PacketPlayOutMount(cloud.id(), List.of(stand.id())), bundle.get(4));
		// A second spawn through the single-viewer overload sends the same five-packet bundle
		// again.
		assertEquals(5, spawn().size());
	}

	@Versions
	void despawnDestroysBothEntities(String version) {
		start(version);
		List<Packet<?>> bundle = spawn();
		entity.sendDespawnPacket(viewers.get(0));
		// Despawning destroys both entities in one packet, stand id first and cloud id second,
		// matching the spawn order.
		assertEquals(List.of(id(bundle.get(0)), id(bundle.get(2))), ((PacketPlayOutEntityDestroy) single(alice)).ids());
	}

	@Versions
	void modelIsTheColouredItemWithItsModelDataAndIsKeptPerModel(String version) {
		start(version);
		entity.color = 0x123456;
		entity.sendModel(viewers, 5);
		ItemStack item = equipped(alice);
		// The model is a potion item carrying the model data number and the colour as its potion
		// colour, with no enchantments while enchanted is false.
		assertEquals("potion", item.item.name());
		assertEquals(new CustomModelData(5), item.components.get(DataComponents.o));
		assertEquals(Optional.of(0x123456), ((PotionContents) item.components.get(DataComponents.G)).color());
		assertTrue(item.enchantments.isEmpty());
		// This keeps the exact packet the second player received for model 5.
		Object sent = single(bob);
		entity.color = 0;
		// Sending model 5 again after the colour changed yields the very same packet instance, so
		// the packet built earlier for that model data is reused.
		entity.sendModel(viewers.get(1), 5);
		assertSame(sent, single(bob));
	}

	@Versions
	void modelVariants(String version) {
		start(version);
		entity.sendRedModel(viewers, 5);
		// The red variant carries colour 0xFF7E7E here, while color is still 0.
		assertEquals(Optional.of(0xFF7E7E), ((PotionContents) equipped(alice).components.get(DataComponents.G)).color());
		// Model data -1 sends an empty slot, air with no components.
		entity.sendModel(viewers, -1);
		ItemStack air = equipped(alice);
		assertEquals("air", air.item.name());
		assertTrue(air.components.isEmpty());
		entity.enchanted = true;
		entity.sendModel(viewers, 6);
		// With enchanted set, the item carries sharpness at level 1.
		assertEquals(Map.of(new Enchantment("sharpness"), 1), equipped(alice).enchantments);
		entity.hasPlayerSkin = true;
		entity.playerSkin = "steve";
		// With a skin set, the model becomes a player head that holds the skin's name as its
		// profile and still carries the model data.
		entity.sendModel(viewers, 7);
		ItemStack head = equipped(alice);
		assertEquals("player_head", head.item.name());
		assertEquals("steve", head.components.get(DataComponents.PROFILE));
		assertEquals(new CustomModelData(7), head.components.get(DataComponents.o));
		// The head has no enchantments even though enchanted is still true.
		assertTrue(head.enchantments.isEmpty());
	}

	@Versions
	void replacedSlotItemLosesTheListedComponents(String version) {
		start(version);
		// The item gets the six listed component types plus custom model data, seven components in
		// all.
		ItemStack item = new ItemStack(new Item("diamond_sword"), 1);
		for (DataComponentType<Object> type : List.of(DataComponents.b, DataComponents.g, DataComponents.h,
				DataComponents.i, DataComponents.n, DataComponents.V)) {
			item.b(type, "removed");
		}
		item.b(DataComponents.o, new CustomModelData(3));
		// asCraftMirror wraps the server item, so the original can be inspected after the send.
		entity.sendReplaceSlotItem(alice, viewers, CraftItemStack.asCraftMirror(item));
		ItemStack sent = equipped(alice);
		assertEquals("diamond_sword", sent.item.name());
		// Only the custom model data survives in the sent item.
		assertEquals(Map.of(DataComponents.o, new CustomModelData(3)), sent.components);
		// The original still holds all seven components, so the removal was done on a copy.
		assertEquals(7, item.components.size());
	}

	@Versions
	void poseIsSentOnceChanged(String version) {
		start(version);
		int stand = id(spawn().get(0));
		entity.setSlotPose(10, 20, 30);
		entity.sendUpdatedPosePacket(viewers);
		// The pose is a data entry at index 16 with serializer id 9, holding three floats in the
		// order given; the test then expects a byte 0xFF.
		ByteBuf pose = readData(single(alice), stand, 16, 9);
		assertEquals(List.of(10F, 20F, 30F), List.of(pose.readFloat(), pose.readFloat(), pose.readFloat()));
		assertEquals(0xFF, pose.readUnsignedByte());
		// A change of 0.001 degrees is below the 0.01 tolerance, so nothing is sent.
		entity.setSlotPose(10, 20, 30.001F);
		entity.sendUpdatedPosePacket(viewers);
		assertTrue(alice.received().isEmpty());
		// forceRender sends the pose again even though it did not change.
		entity.forceRender = true;
		entity.sendUpdatedPosePacket(viewers);
		assertEquals(1, alice.received().size());
		spawn();
		Vector head = entity.getHeadPoseClone();
		// After a respawn the head pose still reads back as (10, 20, 30), widened to doubles.
		assertEquals(List.of(10.0, 20.0, 30.0), List.of(head.getX(), head.getY(), head.getZ()));

		// A hand-slot entity writes its pose at index 19 instead of 16.
		entity = create(EquipmentSlot.HAND);
		stand = id(spawn().get(0));
		entity.setSlotPose(1, 2, 3);
		entity.sendUpdatedPosePacket(viewers);
		readData(single(alice), stand, 19, 9);
	}

	@Versions
	void movementTeleportsTheStandForYawAndTheCloudForPosition(String version) {
		start(version);
		List<Packet<?>> bundle = spawn();
		int stand = id(bundle.get(0));
		int cloud = id(bundle.get(2));
		entity.teleport(new Location(server.getWorld(), 5, 6, 7));
		// setRotation(90) returns true because 90 compresses to 64, which differs from the initial
		// 0.
		assertTrue(entity.setRotation(90));
		// The second viewer refuses movement, so that player must receive nothing.
		viewers.get(1).acceptsMovement = false;
		entity.sendUpdatedPosRotPacket(false, null, viewers);
		List<Object> received = alice.received();
		assertEquals(2, received.size());
		// The stand's teleport carries yaw 64 (90 * 256 / 360) and the cloud's carries 0; both go
		// to (5, 6, 7), stand first.
		assertTeleport(received.get(0), stand, 5, 6, 7, 64);
		assertTeleport(received.get(1), cloud, 5, 6, 7, 0);
		assertTrue(bob.received().isEmpty());

		// 90.5 compresses to floor(64.36) = 64, the value just sent, so setRotation changes
		// nothing and returns false.
		assertFalse(entity.setRotation(90.5F));
		entity.sendUpdatedPosRotPacket(false, null, viewers);
		// Nothing changed since the last update, so nothing is sent.
		assertTrue(alice.received().isEmpty());

		entity.teleport(new Location(server.getWorld(), 8, 9, 10));
		// Passing true after a move with no rotation change sends only the cloud's teleport.
		entity.sendUpdatedPosRotPacket(true, null, viewers);
		assertTeleport(single(alice), cloud, 8, 9, 10, 0);
	}

	@Versions
	void fireSetsAndClearsTheFlag(String version) {
		start(version);
		int stand = id(spawn().get(0));
		// The second viewer refuses metadata, so that player must receive nothing.
		viewers.get(1).acceptsMetadata = false;
		entity.isOnFire = true;
		entity.sendUpdateFire(viewers);
		// Fire sends index 0 with serializer 0 and the byte 0x21, which is 0x20 plus bit 0x01;
		// clearing fire sends 0x20 again.
		assertEquals(0x21, readData(single(alice), stand, 0, 0).readByte());
		entity.isOnFire = false;
		entity.sendUpdateFire(viewers);
		assertEquals(0x20, readData(single(alice), stand, 0, 0).readByte());
		assertTrue(bob.received().isEmpty());
	}

	@Versions
	void hideHealthSendsMaxHealthOneToThatPlayerOnly(String version) {
		start(version);
		int stand = id(spawn().get(0));
		entity.hideHealth(alice);
		// Only the given player receives one attribute packet, which sets the stand's max_health
		// to 1.0.
		assertEquals(new PacketPlayOutUpdateAttributes(stand, Map.of("max_health", 1.0)), single(alice));
		assertTrue(bob.received().isEmpty());
	}

	@Versions
	void sendPacketReachesThatPlayer(String version) {
		start(version);
		Packet<?> packet = new PacketPlayOutEntityDestroy(42);
		entity.sendPacket(bob, packet);
		// The packet reaches that player unchanged, as the same instance.
		assertSame(packet, single(bob));
		assertTrue(alice.received().isEmpty());
	}

	@Versions
	void compressedAngleTakes256StepsATurn(String version) {
		start(version);
		// 90 gives floor(64) = 64; 180 gives 128, which the byte cast turns into -128; -1 gives
		// floor(-0.71) = -1; 360 gives 256, which wraps to 0.
		assertEquals(64, entity.getCompressedAngle(90));
		assertEquals(-128, entity.getCompressedAngle(180));
		assertEquals(-1, entity.getCompressedAngle(-1));
		assertEquals(0, entity.getCompressedAngle(360));
	}
}
