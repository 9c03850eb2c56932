/*
 * Presents an item model to chosen players by faking a pair of client-side entities: an armor
 * stand that wears the item, mounted on an area effect cloud that carries the position. The
 * constructor configures both entity objects, and they are then read to build packets that go
 * straight to each TrackedViewer. Spawning sends one bundle holding both spawns, both metadata
 * sets and the mount. Model changes send equipment packets cached per model index. Pose, fire and
 * movement updates are written as hand-built metadata and teleport buffers, gated by dirty flags
 * and cached positions inherited from FakeEntity.
 */
package app.nms.v1_20_6;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import ia.core.DataWatcherUtil;
import ia.core.EntityPosition;
import ia.core.FakeEntity;
import ia.core.ImplBinding;
import ia.core.NumberUtil;
import ia.core.PacketIds;
import ia.core.PacketLogger;
import ia.core.PacketSender;
import ia.core.SlotMapper;
import ia.core.TrackedViewer;

import io.netty.buffer.Unpooled;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.Vector3f;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutUpdateAttributes;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAreaEffectCloud;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.enchantment.Enchantments;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.Nullable;

@ImplBinding(type = FakeEntity.class, version = Version.v1_20_6)
public class ArmorStandCloudEntity extends FakeEntity {

	/**
	 * Receives the equipment, pose and fire flag; its id is the target of every equipment,
	 * metadata and rotation packet.
	 */
	private final EntityArmorStand armorStand;
	/**
	 * Vehicle of the armor stand; only its id is moved when the position changes.
	 */
	private final EntityAreaEffectCloud areaCloud;
	/**
	 * Built once with both ids, so one packet removes the pair from a viewer.
	 */
	private final PacketPlayOutEntityDestroy destroyPacket;
	ClientboundBundlePacket bundlePacket;
	/**
	 * Single-entry lists, so a metadata update writes only that entry rather than the whole
	 * watcher.
	 */
	private final List<DataWatcher.Item<?>> poseItems;
	private final List<DataWatcher.Item<?>> flagItems;
	/**
	 * Watcher entry for the pose that belongs to the slot; the constructor picks bK when the slot
	 * is EnumItemSlot.a and bH otherwise.
	 */
	private final DataWatcher.Item<Vector3f> poseItem;
	private final DataWatcher.Item<Byte> flagsItem;
	private final EnumItemSlot slot;

	public ArmorStandCloudEntity(Location loc, EquipmentSlot slotParam, boolean isMainhand, boolean isSmall) {
		super(loc, isMainhand);

		WorldServer nmsWorld = ((CraftWorld) loc.getWorld()).getHandle();
		this.armorStand = new EntityArmorStand(nmsWorld, loc.getX(), loc.getY(), loc.getZ());
		// Positions are read back from the entity after construction rather than copied from loc.
		this.armorStandPos = new EntityPosition(armorStand.dn().c, armorStand.dn().d, armorStand.dn().e);
		this.armorstandId = armorStand.al();
		armorStand.f(true);
		armorStand.o(false);
		armorStand.k(true);
		armorStand.b(true);
		armorStand.u(isSmall);
		armorStand.r(0.0F);
		armorStand.s(0.0F);

		this.areaCloud = new EntityAreaEffectCloud(nmsWorld, loc.getX(), loc.getY(), loc.getZ());
		this.cloudId = areaCloud.al();
		this.cloudPos = new EntityPosition(areaCloud.dn().c, areaCloud.dn().d, areaCloud.dn().e);
		areaCloud.ai = Integer.MIN_VALUE;
		areaCloud.a(-1);
		areaCloud.c(Integer.MIN_VALUE);
		areaCloud.a(0.0f);
		// Keeps the existing potion parts but sets the color to new Color(0,0,0,0).getRGB(), which
		// is 0.
		areaCloud.a(new PotionContents(areaCloud.l.e(), Optional.of(new Color(0,0,0,0).getRGB()), areaCloud.l.d()));
		areaCloud.k(true);

		// Stores 0.75 times a value read from the cloud, for use by FakeEntity.
		this.cloudPassengersRidingOffset = areaCloud.ak().n().b() * 0.75;

		// Separate copies, so the self and all positions can move apart from the base positions;
		// sendMovementTo sends the self pair.
		this.cloudPosSelf = cloudPos.copy();
		this.armorPosSelf = armorStandPos.copy();
		this.cloudPosAll = cloudPos.copy();
		this.armorPosAll = armorStandPos.copy();

		this.destroyPacket = new PacketPlayOutEntityDestroy(armorStand.al(), areaCloud.al());

		// Maps the Bukkit slot to the server slot by going through its name.
		this.slot = EnumItemSlot.a(SlotMapper.toSlotName(slotParam));

		this.poseItem = armorStand.ap()
								  .b(slot == EnumItemSlot.a ? EntityArmorStand.bK : EntityArmorStand.bH);
		// The first DataWatcherObject field declared on Entity; sendUpdateFire treats bit 0 of
		// this byte as the fire flag.
		this.flagsItem = armorStand.ap()
									.b(DataWatcherUtil.getFieldOfType(Entity.class, DataWatcherObject.class, 0));

		poseItems = Lists.newArrayList(poseItem);
		flagItems = Lists.newArrayList(flagsItem);
	}

	@Override
	public Vector getHeadPoseClone() {
		return new Vector(armorStand.cg.b(), armorStand.cg.c(), armorStand.cg.d());
	}

	@Override
	public void setSlotPose(float x, float y, float z) {
		// Skips the update when all three angles are similar to the stored pose, so small changes
		// neither mark the pose dirty nor send packets.
		Vector3f current = poseItem.b();
		if (isSimilarPose(current.b(), x) && isSimilarPose(current.c(), y)
				&& isSimilarPose(current.d(), z)) {
			return;
		}
		poseItem.a(new Vector3f(x, y, z));
		// Picked up and cleared by the next sendUpdatedPosePacket.
		poseDirty = true;
	}

	@Override
	public boolean setRotation(float yaw) {
		// The armor stand is changed only when FakeEntity accepts the new yaw, and the result is
		// passed on to the caller.
		if (!super.setRotation(yaw)) {
			return false;
		}
		armorStand.ba = yaw;
		armorStand.r(yaw);
		return true;
	}

	/**
	 * Uses the given tracked position rather than the entity's own coordinates; the last argument
	 * sets the yaw/head value of the spawn.
	 */
	private static PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, EntityPosition pos,
															  double yawOrHead) {
		return new PacketPlayOutSpawnEntity(entity.al(), entity.cz(),
				pos.x, pos.y, pos.z, entity.dH(),
				entity.dF(), entity.ak(), 0, entity.ds(), yawOrHead);
	}

	private ClientboundBundlePacket createBundlePacket() {
		// Writes the stored pose into the entity through the setter for the same slot test used in
		// the constructor, so the spawn metadata below carries the current pose.
		if (slot == EnumItemSlot.a) {
			armorStand.d(poseItem.b());
		} else {
			armorStand.a(poseItem.b());
		}

		PacketPlayOutSpawnEntity spawn = createSpawnPacket(armorStand, armorStandPos, armorStand.ba);
		PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata(armorStand.al(),
				armorStand.ap().c());

		PacketPlayOutSpawnEntity cloudSpawn = createSpawnPacket(areaCloud, cloudPos, 0);
		PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(areaCloud.al(),
				areaCloud.ap().c());

		// The cloud's passenger list is set to the armor stand so the mount packet names it as the
		// rider.
		areaCloud.p = ImmutableList.of(armorStand);
		PacketPlayOutMount mount = new PacketPlayOutMount(areaCloud);

		// Order matters: both spawns and their metadata come before the mount, which refers to
		// both ids.
		return new ClientboundBundlePacket(
				List.of(spawn, meta, cloudSpawn, cloudMeta, mount));

	}

	@Override
	public void sendSpawnPackets(List<TrackedViewer> list) {
		// One bundle is built and shared by every active viewer in the list.
		ClientboundBundlePacket creation = createBundlePacket();
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive()) {
				sendPacketTo(viewer, creation);
			}
		}
	}

	@Override
	public void sendSpawnPackets(TrackedViewer viewer) {
		// Unlike the list version, this does not check isActive.
		sendPacketTo(viewer, createBundlePacket());
	}

	@Override
	public void sendDespawnPacket(TrackedViewer viewer) {
		sendToPlayer(viewer.player, destroyPacket);
	}

	@Override
	public void sendModel(List<TrackedViewer> list, int modelIndex) {
		// The packet comes from the cache, so repeated model changes to the same index build
		// nothing new.
		PacketPlayOutEntityEquipment equipment = getEquipment(modelIndex);
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive()) {
				sendToPlayer(viewer.player, equipment);
			}
		}
	}

	@Override
	public void sendModel(TrackedViewer viewer, int modelIndex) {
		PacketPlayOutEntityEquipment equipment = getEquipment(modelIndex);
		if (viewer.isActive()) {
			sendToPlayer(viewer.player, equipment);
		}
	}

	@Override
	public void sendRedModel(List<TrackedViewer> list, int modelIndex) {
		PacketPlayOutEntityEquipment equipment = getRedEquipment(modelIndex);
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive()) {
				sendToPlayer(viewer.player, equipment);
			}
		}
	}

	@Override
	public void sendReplaceSlotItem(@Nullable Player player, List<TrackedViewer> list, ItemStack cursor) {
		// Six data components are stripped from the shown item before it is sent to the list.
		net.minecraft.world.item.ItemStack item = CraftItemStack.asNMSCopy(cursor);
		item.c(DataComponents.h);
		item.c(DataComponents.g);
		item.c(DataComponents.i);
		item.c(DataComponents.n);
		item.c(DataComponents.V);
		item.c(DataComponents.b);

		List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> slots = new ArrayList<>();
		slots.add(new Pair<>(slot, item));

		// Not cached, unlike the model packets; only active viewers receive it.
		PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(armorStand.al(), slots);
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive()) {
				sendToPlayer(viewer.player, packet);
			}
		}
	}

	private net.minecraft.world.item.ItemStack createItemStack(int modelIndex, boolean isRedSlot) {
		// Index -1 sends air, which empties the slot.
		if (modelIndex == -1) {
			return CraftItemStack.asNMSCopy(new ItemStack(Material.AIR));
		}

		net.minecraft.world.item.ItemStack item;
		// A skull is used only when the skin flag is set and a skin is present; otherwise an
		// Items.sk stack gets potion contents whose color is either a fixed value for the red
		// variant or the entity's color field.
		if (hasPlayerSkin && playerSkin != null) {
			item = CraftItemStack.asNMSCopy(getSkullItem(this.playerSkin));
		} else {
			item = new net.minecraft.world.item.ItemStack(Items.sk, 1);
			if (isRedSlot) {
				item.b(DataComponents.G,
						new PotionContents(PotionContents.a.e(),
								Optional.of(16744062), PotionContents.a.d()));
			} else {
				item.b(DataComponents.G,
						new PotionContents(PotionContents.a.e(),
								Optional.of(color), PotionContents.a.d()));
			}

			if (enchanted) {
				// Adds Enchantments.n at level 1 when enchanted is set.
				item.a(Enchantments.n, 1);
			}
		}

		// The model index becomes the custom model data value, which picks the
		// client-side model.
		item.b(DataComponents.o, new CustomModelData(modelIndex));
		return item;
	}

	private PacketPlayOutEntityEquipment getRedEquipment(int modelIndex) {
		// Built once per index on first use and then reused, so later changes to color, enchanted
		// or the skin do not reach indices that are already cached; red and normal packets use
		// separate maps.
		PacketPlayOutEntityEquipment packet = cachedRedItemPackets.get(modelIndex);
		if (packet == null) {
			net.minecraft.world.item.ItemStack item = createItemStack(modelIndex, true);

			List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> slots = new ArrayList<>();
			slots.add(new Pair<>(slot, item));
			packet = new PacketPlayOutEntityEquipment(armorStand.al(), slots);
			cachedRedItemPackets.put(modelIndex, packet);
		}
		return packet;
	}

	private PacketPlayOutEntityEquipment getEquipment(int modelIndex) {
		PacketPlayOutEntityEquipment packet = cachedItemPackets.get(modelIndex);
		if (packet == null) {
			net.minecraft.world.item.ItemStack item = createItemStack(modelIndex, false);

			List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> slots = new ArrayList<>();
			slots.add(new Pair<>(slot, item));
			packet = new PacketPlayOutEntityEquipment(armorStand.al(), slots);
			cachedItemPackets.put(modelIndex, packet);
		}
		return packet;
	}

	@Override
	public void sendUpdatedPosePacket(List<TrackedViewer> list) {
		// Unless forceRender is set, nothing is sent when there are no viewers or the pose is
		// unchanged. poseDirty is cleared even if no viewer accepted metadata.
		if (!forceRender && (list.isEmpty() || !poseDirty)) {
			return;
		}
		sendMetadataTo(list, poseItems);
		poseDirty = false;
	}

	@Override
	public void sendUpdatedPosRotPacket(boolean needsLerpUpdate, @Nullable LivingEntity caster, List<TrackedViewer> list) {
		// Returns early only when nothing is forced, the list is empty and both flags are clean;
		// with a non-empty list the flags inside sendRawMovePackets still decide what goes out.
		if (!forceRender && list.isEmpty() && !posDirty && !rotDirty) {
			return;
		}

		// The lerp path sends the self positions and clears only posDirty, so rotDirty stays set
		// for the next call.
		if (needsLerpUpdate) {
			sendMovementTo(list);
			return;
		}
		// The yaw is packed into one byte and remembered in prevYRotCompressed after sending.
		byte yawByte = getCompressedAngle(cached_armorStandLoc.getYaw());
		bundlePacket = null;
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive() && viewer.acceptsMovement()) {
				sendRawMovePackets(viewer, yawByte, cloudPos, armorStandPos);
			}
		}
		prevYRotCompressed = yawByte;
		posDirty = false;
		rotDirty = false;
	}

	public void sendMovementTo(List<TrackedViewer> list) {
		// Runs before the yaw and self positions are read.
		handleBypassClientLerp();
		byte yawByte = getCompressedAngle(cached_armorStandLoc.getYaw());
		bundlePacket = null;

		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive() && viewer.acceptsMovement()) {
				sendRawMovePackets(viewer, yawByte, cloudPosSelf, armorPosSelf);
			}
		}
		posDirty = false;
	}

	/**
	 * Writes an entity-teleport body by hand. The ID is only prefixed when withPacketId is true, so
	 * false yields a headless body.
	 */
	PacketDataSerializer createMovePacket(boolean withPacketId, int entityID,
										  double newX, double newY, double newZ, byte newYaw, byte newPitch,
										  boolean onGround) {
		PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
		if (withPacketId) {
			serializer.k(PacketIds.TELEPORT_ENTITY);
		}
		serializer.c(entityID);
		serializer.a(newX);
		serializer.a(newY);
		serializer.a(newZ);
		serializer.k(newYaw);
		serializer.k(newPitch);
		serializer.a(onGround);
		return serializer;
	}

	PacketDataSerializer createMetadataPacket(int entityID, List<DataWatcher.Item<?>> poseItems) {
		// Wrapped in a registry-aware buffer, which the watcher values are written to.
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(
				new PacketDataSerializer(Unpooled.buffer(30)), IRegistryCustom.b);
		buf.k(PacketIds.SET_ENTITY_DATA);
		buf.c(entityID);
		writeItems(poseItems, buf);
		return buf;
	}

	@Override
	protected void sendRawMovePackets(TrackedViewer viewer, byte bodyRot, EntityPosition cloudPos,
									  EntityPosition posToUse) {
		// Rotation moves the armor stand, which carries the yaw; position moves the cloud, which
		// carries the armor stand. Each is sent only when its flag is dirty.
		if (rotDirty) {
			PacketDataSerializer packet = createMovePacket(true, armorstandId, posToUse.x, posToUse.y,
					posToUse.z, bodyRot, (byte) 0, false);
			sendRawTo(viewer.player, packet);
		}

		if (posDirty) {
			PacketDataSerializer packet = createMovePacket(true, cloudId, cloudPos.x, cloudPos.y,
					cloudPos.z, (byte) 0, (byte) 0, false);
			sendRawTo(viewer.player, packet);
		}

	}

	@Override
	public void sendUpdateFire(List<TrackedViewer> list) {
		if (list.isEmpty()) {
			return;
		}

		// Sets or clears bit 0 and keeps the other bits, for example 0b10 becomes 0b11 when on
		// fire and stays 0b10 when not.
		if (isOnFire) {
			flagsItem.a((byte) (flagsItem.b() | (1 << 0)));
		} else {
			flagsItem.a((byte) (flagsItem.b() & ~(1 << 0)));
		}
		sendMetadataTo(list, flagItems);
	}

	private void sendMetadataTo(List<TrackedViewer> list, List<DataWatcher.Item<?>> poseItems) {
		for (int i = 0; i < list.size(); i++) {
			TrackedViewer viewer = list.get(i);
			if (viewer.isActive() && viewer.acceptsMetadata()) {
				// A fresh buffer is built for each viewer rather than shared.
				sendRawTo(viewer.player, createMetadataPacket(armorstandId, poseItems));
			}
		}
	}

	@Override
	public void hideHealth(Player player) {
		// Writes 1 to the armor stand's GenericAttributes.q attribute and sends the attribute
		// snapshot to this player only.
		armorStand.f(GenericAttributes.q).a(1d);
		sendToPlayer(player,
				new PacketPlayOutUpdateAttributes(armorstandId, armorStand.eW().b()));
	}

	public void sendPacketTo(TrackedViewer player, Packet<?> packet) {
		PacketSender.getInstance().send(player.player, packet);
	}

	public void sendToPlayer(Player player, Packet<?> packet) {
		PacketSender.getInstance().send(player, packet);
	}

	public void sendRawTo(Player player, PacketDataSerializer writer) {
		PacketSender.sendRaw(player, writer);
	}

	public void writeItems(List<DataWatcher.Item<?>> itemsIn,
						   RegistryFriendlyByteBuf packetDataSerializer) {
		for (DataWatcher.Item<?> item : itemsIn) {
			// Each entry is rewritten from its accessor's two parts and its current value, so the
			// value sent is the one held now.
			new DataWatcher.c(item.a().a(), item.a().b(), item.b()).a(packetDataSerializer);
		}

		// end-of-metadata marker
		packetDataSerializer.k(255);
	}

	private void logPacketNames(Packet<?> spawnPacket) {
		PacketLogger.log(spawnPacket.getClass().getName());

		// For a bundle, each inner packet's class name is logged as well.
		if (spawnPacket instanceof ClientboundBundlePacket bundle) {
			for (Packet<?> p : bundle.b()) {
				PacketLogger.log(p.getClass().getName());
			}
		}
	}

	private void logSerializer(PacketDataSerializer packet) {
		PacketLogger.log(NumberUtil.toText(3, 5));
	}

	@Override
	public void sendPacket(Player player, Object packet) {
		// Any object that is not a Packet fails this cast with a ClassCastException.
		sendToPlayer(player, (Packet<?>) packet);
	}
}
