/*
 * Builds a client-side hologram from two entities, an armor stand riding an area-effect cloud, and
 * drives them only through packets sent to tracked viewers. The constructor configures both
 * entities and caches their ids, positions, a destroy packet and two metadata entries (slot pose
 * and bit flags) that later updates rewrite in place. Spawning sends one bundle with spawn and
 * metadata for each entity, then a mount packet that seats the stand on the cloud. Later changes
 * go out as cached equipment packets per model number, hand-built metadata buffers and hand-built
 * teleport buffers, gated by the base class's poseDirty, posDirty and rotDirty flags, which each
 * sender clears after sending.
 */
package hologram.nms.v1_21_1;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import ia.core.ImplBinding;
import ia.core.DataWatcherUtil;
import ia.core.SlotMapper;
import ia.core.FakeEntity;
import ia.core.PacketSender;
import ia.core.PacketIds;
import ia.core.PacketLogger;
import ia.core.NumberUtil;
import ia.core.EntityPosition;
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

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_21_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_21_R1.enchantments.CraftEnchantment;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.Nullable;

/**
 * Bound through ImplBinding as the FakeEntity implementation for Version.v1_21_1; ids, positions,
 * dirty flags, packet caches, color, skin and fire state are inherited fields that this class
 * reads and writes.
 */
@ImplBinding(
        type = FakeEntity.class,
        version = Version.v1_21_1
)
public class ArmorStandHologram extends FakeEntity {
    private final EntityArmorStand armorStand;
    private final EntityAreaEffectCloud areaCloud;
    private final PacketPlayOutEntityDestroy destroyPacket;
    ClientboundBundlePacket bundlePacket;
    /**
     * Single-entry lists, so sendMetadata writes only the pose entry (or only the fire entry)
     * rather than the stand's full metadata.
     */
    private final List<DataWatcher.Item<?>> poseItems;
    private final List<DataWatcher.Item<?>> fireItems;
    /**
     * Live entry from the stand's data watcher: setSlotPose writes it, and buildSpawnBundle copies
     * its value back into the stand, so spawns and pose updates agree.
     */
    private final DataWatcher.Item<Vector3f> poseItem;
    private final DataWatcher.Item<Byte> fireItem;
    /**
     * NMS form of the Bukkit slot; every equipment packet targets it, and the pose entry is chosen
     * from it.
     */
    private final EnumItemSlot slot;

    /**
     * Both entities are created at the same location, and their coordinates are snapshotted into
     * EntityPosition values; the Self and All copies start equal but are separate objects, so the
     * positions used for normal moves and lerp-bypass moves can later diverge.
     */
    public ArmorStandHologram(Location location, EquipmentSlot slot, boolean showEquipSlot, boolean isEquipment) {
        super(location, showEquipSlot);
        WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        armorStand = new EntityArmorStand(world, location.getX(), location.getY(), location.getZ());
        armorStandPos = new EntityPosition(armorStand.dm().c, armorStand.dm().d, armorStand.dm().e);
        armorstandId = armorStand.an();

        armorStand.f(true);
        armorStand.p(false);
        armorStand.k(true);
        armorStand.b(true);
        armorStand.v(isEquipment);
        armorStand.t(0.0F);
        armorStand.u(0.0F);
        areaCloud = new EntityAreaEffectCloud(world, location.getX(), location.getY(), location.getZ());
        this.cloudId = areaCloud.an();
        this.cloudPos = new EntityPosition(areaCloud.dm().c, areaCloud.dm().d, areaCloud.dm().e);
        areaCloud.ai = Integer.MIN_VALUE;
        areaCloud.a(-1);
        areaCloud.c(Integer.MIN_VALUE);
        areaCloud.a(0.0F);
        // Color(0, 0, 0, 0) is fully transparent black, so its packed ARGB value is 0.
        areaCloud.a(new PotionContents(areaCloud.l.e(), Optional.of(new Color(0, 0, 0, 0).getRGB()), areaCloud.l.d()));
        areaCloud.k(true);
        cloudPassengersRidingOffset = areaCloud.am().n().b() * 0.75;
        this.cloudPosSelf = this.cloudPos.copy();
        this.armorPosSelf = this.armorStandPos.copy();
        this.cloudPosAll = this.cloudPos.copy();
        this.armorPosAll = this.armorStandPos.copy();

        // Built once with both ids and reused for every despawn, since the ids never change.
        this.destroyPacket = new PacketPlayOutEntityDestroy(armorStand.an(), areaCloud.an());
        this.slot = EnumItemSlot.a(SlotMapper.toSlotName(slot));

        // Slot a selects bL, any other slot selects bI; buildSpawnBundle branches on the same
        // test, so the entry updated here is the one sent at spawn.
        poseItem = this.armorStand.ar().b(this.slot == EnumItemSlot.a ? EntityArmorStand.bL : EntityArmorStand.bI);
        // The flags entry is the first DataWatcherObject field found on Entity by DataWatcherUtil
        // with index 0.
        fireItem = this.armorStand.ar().b(DataWatcherUtil.getFieldOfType(Entity.class, DataWatcherObject.class, 0));
        poseItems = Lists.newArrayList(poseItem);
        fireItems = Lists.newArrayList(fireItem);
    }

    /**
     * Returns a new Vector from the three components of ch on each call, so changing the result
     * leaves the stand untouched.
     */
    @Override
    public Vector getHeadPoseClone() {
        return new Vector(this.armorStand.ch.b(), this.armorStand.ch.c(), this.armorStand.ch.d());
    }

    /**
     * Only when at least one axis fails isSimilarPose is the entry rewritten and poseDirty set;
     * e.g. setting (10, 0, 0) over a stored (10, 0, 0) sends nothing later.
     */
    @Override
    public void setSlotPose(float poseX, float poseY, float poseZ) {
        Vector3f prevPose = poseItem.b();
        if (!isSimilarPose(prevPose.b(), poseX) || !isSimilarPose(prevPose.c(), poseY) || !isSimilarPose(prevPose.d(), poseZ)) {
            this.poseItem.a(new Vector3f(poseX, poseY, poseZ));
            this.poseDirty = true;
        }
    }


    /**
     * The yaw is mirrored into the stand only when the base class accepts the change; ba is what
     * buildSpawnBundle passes as yaw, so later spawns show the current rotation.
     */
    @Override
    public boolean setRotation(float yaw) {
        if (!super.setRotation(yaw)) return false;
        this.armorStand.ba = yaw;
        this.armorStand.t(yaw);
        return true;
    }

    /**
     * Coordinates come from the EntityPosition argument rather than the entity, and yRot is given
     * by the caller; the cloud is spawned with 0.
     */
    private static PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, EntityPosition entityPosition, double yRot) {
        return new PacketPlayOutSpawnEntity(entity.an(), entity.cz(), entityPosition.x, entityPosition.y, entityPosition.z, entity.dG(), entity.dE(), entity.am(), 0, entity.dr(), yRot);
    }

    /**
     * The current pose value is pushed into the stand first, so the metadata snapshot c() taken
     * below already holds it. The mount packet is last so it refers to entities the client has
     * just spawned.
     */
    private ClientboundBundlePacket buildSpawnBundle() {
        if (slot == EnumItemSlot.a) {
            armorStand.d(this.poseItem.b());
        } else {
            armorStand.a(this.poseItem.b());
        }

        PacketPlayOutSpawnEntity spawnArmorStand = createSpawnPacket(armorStand, armorStandPos, armorStand.ba);
        PacketPlayOutEntityMetadata metaArmorStand = new PacketPlayOutEntityMetadata(armorStand.an(), this.armorStand.ar().c());
        PacketPlayOutSpawnEntity spawnAreaCloud = createSpawnPacket(areaCloud, cloudPos, 0);
        PacketPlayOutEntityMetadata metaAreaCloud = new PacketPlayOutEntityMetadata(areaCloud.an(), this.areaCloud.ar().c());

        // The mount packet is built from the cloud, so its passenger list p must hold the stand
        // before the packet is created.
        this.areaCloud.p = ImmutableList.of(this.armorStand);
        PacketPlayOutMount setPassengers = new PacketPlayOutMount(this.areaCloud);


        return new ClientboundBundlePacket(List.of(spawnArmorStand, metaArmorStand, spawnAreaCloud, metaAreaCloud, setPassengers));
    }

    /**
     * One bundle is built per call and the same object is sent to every active viewer; inactive
     * viewers are skipped.
     */
    @Override
    public void sendSpawnPackets(List<TrackedViewer> trackedPlayers) {
        final ClientboundBundlePacket bundle = buildSpawnBundle();
        for (int i = 0; i < trackedPlayers.size(); i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (!trackedPlayer.isActive()) continue;
            sendPacketTo(trackedPlayer, bundle);
        }
    }

    @Override
    public void sendSpawnPackets(TrackedViewer viewer) {
        // Unlike the list overload, this sends without checking isActive.
        sendPacketTo(viewer, buildSpawnBundle());
    }

    /**
     * Sends the shared destroy packet for both entities, with no isActive check.
     */
    @Override
    public void sendDespawnPacket(TrackedViewer viewer) {
        sendPacketToPlayer(viewer.player, destroyPacket);
    }

    /**
     * The packet is fetched (and cached on first use) before the loop, even when no viewer is
     * active.
     */
    @Override
    public void sendModel(List<TrackedViewer> trackedPlayers, int model) {
        PacketPlayOutEntityEquipment packet = getEquipmentPacket(model);
        for (int i = 0; i < trackedPlayers.size(); i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (!trackedPlayer.isActive()) continue;
            sendPacketToPlayer(trackedPlayer.player, packet);
        }
    }

    /**
     * The cache is filled before the isActive test, so an inactive viewer still causes the packet
     * to be built.
     */
    @Override
    public void sendModel(TrackedViewer trackedPlayer, int model) {
        PacketPlayOutEntityEquipment packet = getEquipmentPacket(model);
        if (!trackedPlayer.isActive()) return;
        sendPacketToPlayer(trackedPlayer.player, packet);
    }

    /**
     * Uses a separate cache from sendModel, so one model number can have both a normal and a red
     * packet.
     */
    @Override
    public void sendRedModel(List<TrackedViewer> trackedPlayers, int model) {
        PacketPlayOutEntityEquipment packet = getRedEquipmentPacket(model);
        for (int i = 0; i < trackedPlayers.size(); i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (!trackedPlayer.isActive()) continue;
            sendPacketToPlayer(trackedPlayer.player, packet);
        }
    }

    /**
     * The Bukkit item is copied to NMS form and six components are removed from the copy before it
     * is placed in the slot; this packet is rebuilt on every call and never cached.
     */
    @Override
    public void sendReplaceSlotItem(@Nullable Player newPlayer, List<TrackedViewer> trackedPlayers, ItemStack bukkitItem) {
        net.minecraft.world.item.ItemStack newItem = CraftItemStack.asNMSCopy(bukkitItem);
        newItem.c(DataComponents.h);
        newItem.c(DataComponents.g);
        newItem.c(DataComponents.i);
        newItem.c(DataComponents.n);
        newItem.c(DataComponents.W);
        newItem.c(DataComponents.b);
        List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> itemPair = new ArrayList<>();
        itemPair.add(new Pair<>(slot, newItem));
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(this.armorStand.an(), itemPair);
        for (int i = 0; i < trackedPlayers.size(); i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (!trackedPlayer.isActive()) continue;
            sendPacketToPlayer(trackedPlayer.player, packet);
        }
    }

    /**
     * Model -1 yields an AIR stack, which empties the slot. Otherwise a skull from playerSkin is
     * used when hasPlayerSkin is set and a skin exists; if not, an Items.sk stack is tinted with
     * the fixed constant (useRedColor) or this.color, and enchanted if requested. E.g. model 5
     * without a skin and without red gives an sk stack in this.color with custom model data 5.
     */
    private net.minecraft.world.item.ItemStack createHeadItem(int model, boolean useRedColor) {
        if (model == -1) {
            return CraftItemStack.asNMSCopy(new ItemStack(Material.AIR));
        }
        net.minecraft.world.item.ItemStack item;
        if (hasPlayerSkin && this.playerSkin != null) {
            item = CraftItemStack.asNMSCopy(getSkullItem(playerSkin));
        } else {
            item = new net.minecraft.world.item.ItemStack(Items.sk, 1);
            if (useRedColor) {
                item.b(DataComponents.G, new PotionContents(PotionContents.a.e(), Optional.of(16744062), PotionContents.a.d()));
            } else {
                item.b(DataComponents.G, new PotionContents(PotionContents.a.e(), Optional.of(this.color), PotionContents.a.d()));
            }
            if (this.enchanted) {
                item.a(CraftEnchantment.bukkitToMinecraftHolder(Enchantment.SHARPNESS), 1);
            }
        }
        item.b(DataComponents.o, new CustomModelData(model));
        return item;
    }

    /**
     * Keyed by model number; the first call builds and stores the packet, and later calls return
     * that same object. Nothing here clears the cache, so a stored packet keeps the color,
     * enchantment and skin in effect when it was built.
     */
    private PacketPlayOutEntityEquipment getRedEquipmentPacket(int model) {
        PacketPlayOutEntityEquipment packet = this.cachedRedItemPackets.get(model);
        if (packet == null) {
            net.minecraft.world.item.ItemStack item = createHeadItem(model, true);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> slotItem = new ArrayList<>();
            slotItem.add(new Pair<>(this.slot, item));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.an(), slotItem);
            cachedRedItemPackets.put(model, packet);
        }
        return packet;
    }

    /**
     * Same caching as getRedEquipmentPacket, but stored in cachedItemPackets and built with
     * this.color.
     */
    private PacketPlayOutEntityEquipment getEquipmentPacket(int model) {
        PacketPlayOutEntityEquipment packet = this.cachedItemPackets.get(model);
        if (packet == null) {
            net.minecraft.world.item.ItemStack item = createHeadItem(model, false);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> slotItem = new ArrayList<>();
            slotItem.add(new Pair<>(this.slot, item));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.an(), slotItem);
            cachedItemPackets.put(model, packet);
        }
        return packet;
    }

    /**
     * With forceRender set, this sends even when nothing changed (an empty list sends nothing) and
     * still clears poseDirty.
     */
    @Override
    public void sendUpdatedPosePacket(final List<TrackedViewer> trackedPlayers) {
        if (!forceRender && (trackedPlayers.isEmpty() || !poseDirty)) {
            return; // No one is tracking it or the pose did not change.
        }
        sendMetadata(trackedPlayers, poseItems);
        poseDirty = false;
    }

    @Override
    public void sendUpdatedPosRotPacket(boolean needsLerpUpdate, @Nullable LivingEntity liveEntity, final List<TrackedViewer> trackedPlayers) {
        // The early return needs all four conditions; with viewers present but no dirty flag, it
        // goes on, and sendRawMovePackets then sends nothing.
        if (!forceRender && trackedPlayers.isEmpty() && !posDirty && !rotDirty) {
            return; // No one is tracking it and nothing changed.
        }
        // The lerp path sends from the Self positions, leaves rotDirty set and does not update
        // prevYRotCompressed.
        if (needsLerpUpdate) {
            updatePositions(trackedPlayers);
            return;
        }

        // Yaw comes from cached_armorStandLoc, compressed to a byte by the base class.
        final byte yaw = getCompressedAngle(cached_armorStandLoc.getYaw());

        bundlePacket = null;
        for (int i = 0, length = trackedPlayers.size(); i < length; i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (trackedPlayer.isActive() && trackedPlayer.acceptsMovement()) {
                sendRawMovePackets(trackedPlayer, yaw, cloudPos, armorStandPos);
            }
        }
        this.prevYRotCompressed = yaw;
        posDirty = false;
        rotDirty = false;
    }

    /**
     * Runs handleBypassClientLerp before reading the yaw, then sends from cloudPosSelf and
     * armorPosSelf instead of the main positions; only posDirty is cleared.
     */
    public void updatePositions(List<TrackedViewer> trackedPlayers) {
        handleBypassClientLerp();
        var yaw = getCompressedAngle(cached_armorStandLoc.getYaw());

        bundlePacket = null;
        for (int i = 0, length = trackedPlayers.size(); i < length; i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (trackedPlayer.isActive() && trackedPlayer.acceptsMovement()) {
                sendRawMovePackets(trackedPlayer, yaw, cloudPosSelf, armorPosSelf);
            }
        }
        posDirty = false;
    }

    // Builds a raw absolute-position packet: id, entity id, x, y, z, yaw, pitch, on-ground.
    PacketDataSerializer createMovePacket(boolean withPacketId, int id, double x, double y, double z, byte yRotCompressed, byte xRotCompressed, boolean onGround) {
        // Unpooled.buffer(30) sets only the starting capacity; the buffer grows if the writes need
        // more.
        final PacketDataSerializer byteBuf = new PacketDataSerializer(Unpooled.buffer(30));
        // The packet id is written only when withPacketId is true.
        if (withPacketId) byteBuf.k(PacketIds.TELEPORT_ENTITY);
        byteBuf.c(id);
        byteBuf.a(x);
        byteBuf.a(y);
        byteBuf.a(z);
        byteBuf.k(yRotCompressed);
        byteBuf.k(xRotCompressed);
        byteBuf.a(onGround);
        return byteBuf;
    }

    /**
     * Each call makes a new buffer holding the SET_ENTITY_DATA id, the entity id and the entries
     * with their end marker, so sendMetadata builds one per viewer.
     */
    PacketDataSerializer createMetadataPacket(int entityId, List<DataWatcher.Item<?>> items) {
        final RegistryFriendlyByteBuf byteBuf = new RegistryFriendlyByteBuf(new PacketDataSerializer(Unpooled.buffer(30)), IRegistryCustom.b);
        byteBuf.k(PacketIds.SET_ENTITY_DATA);
        byteBuf.c(entityId);
        writeItems(items, byteBuf);
        return byteBuf;
    }

    /**
     * rotDirty moves the stand to armorStandPos with the new yaw; posDirty moves the cloud with
     * yaw 0, and the stand follows as its passenger. With neither flag set, nothing is sent.
     */
    @Override
    protected void sendRawMovePackets(TrackedViewer trackedPlayer, byte yRotCompressed, EntityPosition cloudPos, EntityPosition armorStandPos) {
        if (rotDirty) {
            // updated yaw
            PacketDataSerializer packet = createMovePacket(true, armorstandId, armorStandPos.x, armorStandPos.y, armorStandPos.z, yRotCompressed, (byte) 0, false);
            sendRawToPlayer(trackedPlayer.player, packet);
        }
        if (posDirty) {
            PacketDataSerializer packet = createMovePacket(true, cloudId, cloudPos.x, cloudPos.y, cloudPos.z, (byte) 0, (byte) 0, false);
            sendRawToPlayer(trackedPlayer.player, packet);
        }
    }

    /**
     * With no viewers it returns before touching the flags, so isOnFire is applied only on a call
     * with viewers. Bit 0 is set or cleared and other bits are kept; e.g. 0x21 becomes 0x20 when
     * not on fire.
     */
    @Override
    public void sendUpdateFire(List<TrackedViewer> trackedPlayers) {
        if (trackedPlayers.isEmpty()) return;
        if (this.isOnFire) {
            this.fireItem.a((byte) (this.fireItem.b() | 0x01));
        } else {
            this.fireItem.a((byte) (this.fireItem.b() & 0xFFFFFFFE));
        }
        sendMetadata(trackedPlayers, this.fireItems);
    }

    /**
     * Viewers must be both active and accepting metadata; the entity id is always the stand's.
     */
    private void sendMetadata(List<TrackedViewer> trackedPlayers, List<DataWatcher.Item<?>> items) {
        for (int i = 0; i < trackedPlayers.size(); i++) {
            TrackedViewer trackedPlayer = trackedPlayers.get(i);
            if (trackedPlayer.isActive() && trackedPlayer.acceptsMetadata()) {
                sendRawToPlayer(trackedPlayer.player, createMetadataPacket(armorstandId, items));
            }
        }
    }


    /**
     * The attribute change goes to this one player only, as a snapshot of the stand's attributes
     * taken after GenericAttributes.s is set to 1.0.
     */
    @Override
    public void hideHealth(Player player) {
        armorStand.f(GenericAttributes.s).a(1.0);
        sendPacketToPlayer(player, new PacketPlayOutUpdateAttributes(this.armorstandId, this.armorStand.eS().c()));
    }

    /**
     * No isActive check here; callers filter viewers before calling.
     */
    public void sendPacketTo(TrackedViewer tracker, Packet<?> packet) {
        PacketSender.getInstance().send(tracker.player, packet);
    }

    public void sendPacketToPlayer(Player player, Packet<?> packet) {
        PacketSender.getInstance().send(player, packet);
    }

    public void sendRawToPlayer(Player player, PacketDataSerializer packet) {
        PacketSender.sendRaw(player, packet);
    }

    // Writes each data value, then the 0xFF end marker.
    public void writeItems(List<DataWatcher.Item<?>> list, RegistryFriendlyByteBuf buffer) {

        // Each entry is rewrapped with its current value b(), so the latest value written through
        // the entry is what gets sent.
        for (DataWatcher.Item item : list) {
            new DataWatcher.c(item.a().a(), item.a().b(), item.b()).a(buffer);
        }

        buffer.k(255);
    }

    /**
     * Logs the packet's class name and, for a bundle, each bundled packet's class name.
     */
    private void logPacket(Packet<?> packet) {
        PacketLogger.log(packet.getClass().getName());
        if (packet instanceof ClientboundBundlePacket) {
            for (Packet<?> p : ((ClientboundBundlePacket) packet).b()) {
                PacketLogger.log(p.getClass().getName());
            }
        }
    }

    private void logSerializer(PacketDataSerializer packet) {
        PacketLogger.log(NumberUtil.toText(3, 5));
    }

    /**
     * Throws ClassCastException if object is not an NMS Packet.
     */
    @Override
    public void sendPacket(Player player, Object object) {
        sendPacketToPlayer(player, (Packet<?>) object);
    }
}
