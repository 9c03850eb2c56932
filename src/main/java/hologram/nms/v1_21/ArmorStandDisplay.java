/*
 * Presents a display made of an armor stand riding an area effect cloud to viewers through packets
 * built here. The constructor sets up both entities and builds the destroy packet, pose watcher
 * and flags watcher once. createSpawnBundle then sends the spawns, metadata and mount in one
 * bundle. Pose, position and rotation changes go through dirty flags kept by FakeEntity:
 * setSlotPose and setRotation mark state, and the send methods write pose metadata or raw teleport
 * buffers and then clear the flags. Equipment packets carrying a custom model value are built once
 * per value and reused from the base class caches.
 */
package hologram.nms.v1_21;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import ia.core.TrackedViewer;
import ia.core.ImplBinding;
import ia.core.DataWatcherUtil;
import ia.core.SlotMapper;
import ia.core.FakeEntity;
import ia.core.PacketSender;
import ia.core.PacketIds;
import ia.core.PacketLogger;
import ia.core.NumberUtil;
import ia.core.EntityPosition;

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

@ImplBinding(type = FakeEntity.class, version = Version.v1_21)
public class ArmorStandDisplay extends FakeEntity {

    private final EntityArmorStand armorStand;
    private final EntityAreaEffectCloud areaCloud;
    private final PacketPlayOutEntityDestroy destroyPacket;
    ClientboundBundlePacket bundlePacket;
    private final List<DataWatcher.Item<?>> armorStandPoseItems;
    private final List<DataWatcher.Item<?>> flagItems;
    private final DataWatcher.Item<Vector3f> armorStandPoseWatcher;
    private final DataWatcher.Item<Byte> flagsWatcher;
    private final EnumItemSlot equipmentSlot;

    /**
     * Builds both entities from the world handle of loc and records their ids and positions;
     * marker is passed to armorStand.v, while hasGravity goes only to the base class.
     */
    public ArmorStandDisplay(Location loc, EquipmentSlot slot, boolean hasGravity, boolean marker) {
        super(loc, hasGravity);

        final WorldServer level = ((CraftWorld) loc.getWorld()).getHandle();

        armorStand = new EntityArmorStand(level, loc.getX(), loc.getY(), loc.getZ());
        // The position is read back from the constructed armor stand's dm() rather than taken from
        // loc, and the spawn and move packets send this stored position.
        armorStandPos = new EntityPosition(armorStand.dm().c, armorStand.dm().d, armorStand.dm().e);
        armorstandId = armorStand.an();

        armorStand.f(true);
        armorStand.p(false);
        armorStand.k(true);
        armorStand.b(true);
        armorStand.v(marker);
        armorStand.t(0.0F);
        armorStand.u(0.0F);

        areaCloud = new EntityAreaEffectCloud(level, loc.getX(), loc.getY(), loc.getZ());
        cloudId = areaCloud.an();
        cloudPos = new EntityPosition(areaCloud.dm().c, areaCloud.dm().d, areaCloud.dm().e);

        areaCloud.ai = Integer.MIN_VALUE;

        areaCloud.a(-1);
        areaCloud.c(Integer.MIN_VALUE);
        areaCloud.a(0.0F);
        // transparent particle color
        areaCloud.a(new PotionContents(areaCloud.l.e(), Optional.of(new Color(0,0,0,0).getRGB()), areaCloud.l.d()));
        areaCloud.k(true);

        // Three quarters of the cloud's am().n().b() value; for example, 0.5 gives 0.375.
        this.cloudPassengersRidingOffset = areaCloud.am().n().b() * 0.75;

        // Separate position sets for the two move paths: sendMovePackets sends cloudPosSelf and
        // armorPosSelf, while sendUpdatedPosRotPacket sends cloudPos and armorStandPos.
        this.cloudPosSelf = cloudPos.copy();
        this.armorPosSelf = armorStandPos.copy();

        this.cloudPosAll = cloudPos.copy();
        this.armorPosAll = armorStandPos.copy();

        // Built once with both ids and reused by every sendDespawnPacket call, so one packet
        // removes the stand and the cloud together.
        this.destroyPacket = new PacketPlayOutEntityDestroy(armorStand.an(), areaCloud.an());
        // Maps the Bukkit slot to EnumItemSlot through the name from SlotMapper; every equipment
        // packet below targets this slot.
        this.equipmentSlot = EnumItemSlot.a(SlotMapper.toSlotName(slot));
        // The pose watcher item depends on the slot: EntityArmorStand.bL for EnumItemSlot.a and bI
        // for any other slot. setSlotPose writes this item, and createSpawnBundle aligns the stand
        // from it.
        this.armorStandPoseWatcher = armorStand.ar().b(equipmentSlot == EnumItemSlot.a ? EntityArmorStand.bL : EntityArmorStand.bI);
        // The flags item comes from the DataWatcherObject field that DataWatcherUtil finds on
        // Entity at index 0; sendUpdateFire toggles its lowest bit.
        this.flagsWatcher = armorStand.ar().b(DataWatcherUtil.getFieldOfType(Entity.class, DataWatcherObject.class, 0));

        // One-item lists reused by each metadata send, so a pose or fire update writes only that
        // single entry.
        this.armorStandPoseItems = Lists.newArrayList(this.armorStandPoseWatcher);
        this.flagItems = Lists.newArrayList(this.flagsWatcher);
    }

    @Override
    public Vector getHeadPoseClone() {
        return new Vector(
                armorStand.ch.b(), // x
                armorStand.ch.c(), // y
                armorStand.ch.d()  // z
        );
    }

    @Override
    public void setSlotPose(float x, float y, float z) {
        Vector3f current = armorStandPoseWatcher.b();
        if (isSimilarPose(current.b(), x) && isSimilarPose(current.c(), y) && isSimilarPose(current.d(), z)) return;
        armorStandPoseWatcher.a(new Vector3f(x, y, z));
        poseDirty = true;
    }

    @Override
    public boolean setRotation(float yaw) {
        if (!super.setRotation(yaw))
            return false;
        armorStand.ba = yaw;
        armorStand.t(yaw);
        return true;
    }

    /**
     * Places the entity at the given tracked position instead of reading it from the entity, and
     * passes 0 as the data argument; yRot comes from the caller.
     */
    private static PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, EntityPosition entityPos, double yRot) {
        return new PacketPlayOutSpawnEntity(
                entity.an(),
                entity.cz(),
                entityPos.x,
                entityPos.y,
                entityPos.z,
                entity.dG(),
                entity.dE(),
                entity.am(),
                0,
                entity.dr(),
                yRot
        );
    }

    /**
     * Built anew on every spawn so that the pose alignment and the metadata reflect current state.
     * The packets go in a fixed order, with the mount last, after both entities it names have been
     * spawned.
     */
    private ClientboundBundlePacket createSpawnBundle() {

        // align on spawn
        if (equipmentSlot == EnumItemSlot.a) armorStand.d(armorStandPoseWatcher.b());
        else armorStand.a(armorStandPoseWatcher.b());

        PacketPlayOutSpawnEntity armorSpawnPacket = createSpawnPacket(armorStand, armorStandPos, armorStand.ba);
        // The metadata is read from armorStand.ar().c() after the alignment step above. The cloud
        // spawns with yRot 0, because only the stand carries the yaw.
        PacketPlayOutEntityMetadata armorMetaPacket = new PacketPlayOutEntityMetadata(armorStand.an(), armorStand.ar().c());
        PacketPlayOutSpawnEntity cloudSpawnPacket = createSpawnPacket(areaCloud, cloudPos, 0);
        PacketPlayOutEntityMetadata cloudMetaPacket = new PacketPlayOutEntityMetadata(areaCloud.an(), areaCloud.ar().c());

        // mount the armor stand on the cloud
        areaCloud.p = ImmutableList.of(armorStand);
        // The cloud's p field is assigned just before this, so the mount packet built from
        // areaCloud lists the armor stand.
        PacketPlayOutMount mountPacket = new PacketPlayOutMount(areaCloud);

        return new ClientboundBundlePacket(List.of(
                armorSpawnPacket,
                armorMetaPacket,
                cloudSpawnPacket,
                cloudMetaPacket,
                mountPacket
        ));
    }

    @Override
    public void sendSpawnPackets(List<TrackedViewer> nearbyPlayers) {
        ClientboundBundlePacket bundle = createSpawnBundle();
        for (int i = 0; i < nearbyPlayers.size(); i++) {
            TrackedViewer viewer = nearbyPlayers.get(i);
            if (viewer.isActive()) {
                sendPacketToViewer(viewer, bundle);
            }
        }
    }

    @Override
    public void sendSpawnPackets(TrackedViewer viewer) {
        sendPacketToViewer(viewer, createSpawnBundle());
    }

    @Override
    public void sendDespawnPacket(TrackedViewer viewer) {
        sendPacketToPlayer(viewer.player, destroyPacket);
    }

    @Override
    public void sendModel(List<TrackedViewer> viewers, int modelData) {
        PacketPlayOutEntityEquipment packet = getEquipmentPacket(modelData);
        for (int i = 0; i < viewers.size(); i++) {
            TrackedViewer viewer = viewers.get(i);
            if (viewer.isActive()) sendPacketToPlayer(viewer.player, packet);
        }
    }

    @Override
    public void sendModel(TrackedViewer viewer, int modelData) {
        PacketPlayOutEntityEquipment packet = getEquipmentPacket(modelData);
        if (viewer.isActive()) sendPacketToPlayer(viewer.player, packet);
    }

    @Override
    public void sendRedModel(List<TrackedViewer> viewers, int modelData) {
        PacketPlayOutEntityEquipment packet = getRedEquipmentPacket(modelData);
        for (int i = 0; i < viewers.size(); i++) {
            TrackedViewer viewer = viewers.get(i);
            if (viewer.isActive()) sendPacketToPlayer(viewer.player, packet);
        }
    }

    @Override
    public void sendReplaceSlotItem(@Nullable Player affected, List<TrackedViewer> viewers, ItemStack itemstack) {
        final net.minecraft.world.item.ItemStack nms = CraftItemStack.asNMSCopy(itemstack);
        nms.c(DataComponents.h);
        nms.c(DataComponents.g);
        nms.c(DataComponents.i);
        nms.c(DataComponents.n);
        nms.c(DataComponents.W);
        nms.c(DataComponents.b);
        List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<>();
        items.add(new Pair<>(equipmentSlot, nms));
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(armorStand.an(), items);

        for (int i = 0; i < viewers.size(); i++) {
            TrackedViewer viewer = viewers.get(i);
            if (viewer.isActive()) {
                sendPacketToPlayer(viewer.player, packet);
            }
        }
    }

    /**
     * A modelData of -1 returns an air stack and skips the model data step. Otherwise a skull from
     * getSkullItem is used when hasPlayerSkin is set and playerSkin is non-null. If not, an
     * Items.sk stack is tinted 0xFF7E7E when returnRed is set, or with the color field otherwise.
     * Both the skull and the tinted stack then get CustomModelData(modelData).
     */
    private net.minecraft.world.item.ItemStack createEquipmentItem(int modelData, boolean returnRed) {
        if (modelData == -1)
            return CraftItemStack.asNMSCopy(new ItemStack(Material.AIR));

        final net.minecraft.world.item.ItemStack nms;
        if (hasPlayerSkin && playerSkin != null) {
            nms = CraftItemStack.asNMSCopy(getSkullItem(playerSkin));
        } else {
            nms = new net.minecraft.world.item.ItemStack(Items.sk, 1);
            if (returnRed) nms.b(DataComponents.G,
                    new PotionContents(PotionContents.a.e(), Optional.of(0xFF7E7E), PotionContents.a.d())
            );
            else nms.b(DataComponents.G,
                    new PotionContents(PotionContents.a.e(), Optional.of(color), PotionContents.a.d())
            );

            // Only the tinted stack passes Sharpness at level 1 to nms.a; the skull path ignores
            // enchanted.
            if (enchanted) {
                nms.a(CraftEnchantment.bukkitToMinecraftHolder(Enchantment.SHARPNESS), 1);
            }
        }

        nms.b(DataComponents.o, new CustomModelData(modelData));
        return nms;
    }

    /**
     * Memoized per modelData in cachedRedItemPackets, kept apart from cachedItemPackets so the red
     * and normal packets for one model value never replace each other. Once built, a packet is
     * reused as it is.
     */
    private PacketPlayOutEntityEquipment getRedEquipmentPacket(int modelData) {
        PacketPlayOutEntityEquipment packet = cachedRedItemPackets.get(modelData);
        if (packet == null) {
            final net.minecraft.world.item.ItemStack nms = createEquipmentItem(modelData, true);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<>();
            items.add(new Pair<>(equipmentSlot, nms));
            packet = new PacketPlayOutEntityEquipment(armorStand.an(), items);
            cachedRedItemPackets.put(modelData, packet);
        }
        return packet;
    }

    /**
     * Uses the same caching as the red variant, keyed by modelData in cachedItemPackets, with the
     * normal tint.
     */
    private PacketPlayOutEntityEquipment getEquipmentPacket(int modelData) {
        PacketPlayOutEntityEquipment packet = cachedItemPackets.get(modelData);
        if (packet == null) {
            final net.minecraft.world.item.ItemStack nms = createEquipmentItem(modelData, false);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<>();
            items.add(new Pair<>(equipmentSlot, nms));
            packet = new PacketPlayOutEntityEquipment(armorStand.an(), items);
            cachedItemPackets.put(modelData, packet);
        }
        return packet;
    }

    @Override
    public void sendUpdatedPosePacket(List<TrackedViewer> receivers) {
        if (!forceRender && (receivers.isEmpty() || !poseDirty))
            return;

        sendMetadataToViewers(receivers, armorStandPoseItems);

        poseDirty = false;
    }

    @Override
    public void sendUpdatedPosRotPacket(boolean needsLerpUpdate, @Nullable LivingEntity caster, List<TrackedViewer> receivers) {
        if (!forceRender && receivers.isEmpty() && !posDirty && !rotDirty)
            return;

        if (needsLerpUpdate) {
            sendMovePackets(receivers);
            return;
        }

        // The yaw is compressed once, shared by all receivers, then kept in prevYRotCompressed.
        final byte packedCompressedYaw = getCompressedAngle(cached_armorStandLoc.getYaw());
        bundlePacket = null;

        for (int i = 0; i < receivers.size(); i++) {
            TrackedViewer player = receivers.get(i);
            if (player.isActive() && player.acceptsMovement())
                sendRawMovePackets(player, packedCompressedYaw, cloudPos, armorStandPos);
        }

        prevYRotCompressed = packedCompressedYaw;
        posDirty = false;
        rotDirty = false;
    }

    /**
     * Calls handleBypassClientLerp first, then sends the Self position sets. Only posDirty is
     * cleared here, so a pending rotation stays flagged and prevYRotCompressed is not updated.
     */
    public void sendMovePackets(List<TrackedViewer> nearbyPlayers) {
        handleBypassClientLerp();

        final byte packedCompressedYaw = getCompressedAngle(cached_armorStandLoc.getYaw());

        bundlePacket = null;
        for (int i = 0; i < nearbyPlayers.size(); i++) {
            TrackedViewer player = nearbyPlayers.get(i);
            if (player.isActive() && player.acceptsMovement()) {
                sendRawMovePackets(player, packedCompressedYaw, cloudPosSelf, armorPosSelf);
            }
        }

        posDirty = false;
    }

    /**
     * Writes into a buffer with an initial capacity of 30 bytes, in this order: the
     * TELEPORT_ENTITY id when withPacketId is set, the entity id, x, y, z, yaw, pitch and the
     * on-ground flag. Changing this order changes the bytes the viewer receives.
     */
    PacketDataSerializer createMovePacket(
            boolean withPacketId,
            int entityId,
            double x,
            double y,
            double z,
            byte yaw,
            byte pitch,
            boolean onGround
    ) {
        final PacketDataSerializer buf = new PacketDataSerializer(Unpooled.buffer(30));
        if (withPacketId) {
            buf.k(PacketIds.TELEPORT_ENTITY);
        }
        buf.c(entityId);
        buf.a(x);
        buf.a(y);
        buf.a(z);
        buf.k(yaw);
        buf.k(pitch);
        buf.a(onGround);
        return buf;
    }

    /**
     * Writes the SET_ENTITY_DATA id, the entity id and the watcher items into a
     * RegistryFriendlyByteBuf over IRegistryCustom.b, and returns it through its
     * PacketDataSerializer type.
     */
    PacketDataSerializer createMetadataPacket(int entityId, List<DataWatcher.Item<?>> watchers) {
        final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new PacketDataSerializer(Unpooled.buffer(30)), IRegistryCustom.b);
        buf.k(PacketIds.SET_ENTITY_DATA);
        buf.c(entityId);
        writeMetadata(watchers, buf);
        return buf;
    }

    @Override
    protected void sendRawMovePackets(TrackedViewer p, byte packedCompressedYaw, EntityPosition cloudPos, EntityPosition armorStandPos) {
        if (rotDirty) {
            PacketDataSerializer packet = createMovePacket(
                    true,
                    armorstandId,
                    armorStandPos.x,
                    armorStandPos.y,
                    armorStandPos.z,
                    packedCompressedYaw,
                    (byte) 0,
                    false
            );
            sendRawToPlayer(p.player, packet);
        }

        if (posDirty) {
            PacketDataSerializer packet = createMovePacket(
                    true,
                    cloudId,
                    cloudPos.x,
                    cloudPos.y,
                    cloudPos.z,
                    (byte) 0,
                    (byte) 0,
                    false
            );
            sendRawToPlayer(p.player, packet);
        }
    }

    @Override
    public void sendUpdateFire(List<TrackedViewer> viewers) {
        if (viewers.isEmpty()) return;

        if (isOnFire) flagsWatcher.a((byte) (flagsWatcher.b() | 0x01));
        else flagsWatcher.a((byte) (flagsWatcher.b() & -0x02));

        sendMetadataToViewers(viewers, flagItems);
    }

    /**
     * A new metadata buffer is built for each active viewer that accepts metadata, and it always
     * targets the armor stand's id.
     */
    private void sendMetadataToViewers(List<TrackedViewer> viewers, List<DataWatcher.Item<?>> metadata) {
        for (int i = 0; i < viewers.size(); i++) {
            TrackedViewer viewer = viewers.get(i);
            if (viewer.isActive() && viewer.acceptsMetadata()) {
                sendRawToPlayer(viewer.player, createMetadataPacket(armorstandId, metadata));
            }
        }
    }

    @Override
    public void hideHealth(Player p) {
        armorStand.f(GenericAttributes.s).a(1);
        sendPacketToPlayer(p, new PacketPlayOutUpdateAttributes(armorstandId, armorStand.eS().c()));
    }

    //========================================================================//
    //                                  UTILS                                 //
    //========================================================================//

    public void sendPacketToViewer(TrackedViewer p, Packet<?> packet) {
        // Unlike the spawn loops, this method makes no isActive check.
        PacketSender.getInstance().send(p.player, packet);
    }

    public void sendPacketToPlayer(Player p, Packet<?> packet) {
        PacketSender.getInstance().send(p, packet);
    }

    public void sendRawToPlayer(Player p, PacketDataSerializer buf) {
        // Raw buffers go through the static PacketSender.sendRaw, not through the singleton used
        // for Packet objects.
        PacketSender.sendRaw(p, buf);
    }

    /**
     * Each item is written as a DataWatcher.c built from its accessor's a() and b() and its value,
     * and the list ends with 255 as the metadata terminator. An empty list writes only 255.
     */
    public void writeMetadata(List<DataWatcher.Item<?>> list, RegistryFriendlyByteBuf buf) {
        for (DataWatcher.Item<?> item : list) {
            new DataWatcher.c(item.a().a(), item.a().b(), item.b()).a(buf);
        }
        buf.k(255);
    }

    /**
     * Logs the packet's class name and, for a bundle, the class name of each sub-packet.
     */
    private void logPacket(Packet<?> packet) {
        PacketLogger.log(packet.getClass().getName());
        if (packet instanceof ClientboundBundlePacket bundlePacket) {
            for (Packet<?> subPacket : bundlePacket.b()) {
                PacketLogger.log(subPacket.getClass().getName());
            }
        }
    }

    private void logRawPacket(PacketDataSerializer buf) {
        PacketLogger.log(NumberUtil.toText(3, 5));
    }

    @Override
    public void sendPacket(Player player, Object packet) {
        sendPacketToPlayer(player, (Packet<?>) packet);
    }

}
