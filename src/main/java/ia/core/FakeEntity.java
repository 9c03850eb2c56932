package ia.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.Vector;

/**
 * An entity that exists only as packets sent to its viewers. The state here is shared by the
 * version-bound implementations; the public fields are set by the caller.
 */
public abstract class FakeEntity {
	/** Poses closer than this, in degrees, count as the same. */
	private static final float POSE_TOLERANCE = 0.01F;

	protected EntityPosition armorStandPos;
	protected EntityPosition cloudPos;
	protected EntityPosition cloudPosSelf;
	protected EntityPosition armorPosSelf;
	protected EntityPosition cloudPosAll;
	protected EntityPosition armorPosAll;
	protected int armorstandId;
	protected int cloudId;
	protected double cloudPassengersRidingOffset;
	protected boolean poseDirty;
	protected boolean posDirty;
	protected boolean rotDirty;
	protected byte prevYRotCompressed;
	protected Location cached_armorStandLoc;
	protected final Map<Integer, PacketPlayOutEntityEquipment> cachedItemPackets = new HashMap<>();
	protected final Map<Integer, PacketPlayOutEntityEquipment> cachedRedItemPackets = new HashMap<>();

	/** The model item's colour, as RGB. */
	public int color;
	/** The name of the player whose skin the model shows when {@link #hasPlayerSkin} is set. */
	public String playerSkin;
	public boolean hasPlayerSkin;
	public boolean enchanted;
	public boolean isOnFire;
	/** Sends pose and movement updates even when nothing changed. */
	public boolean forceRender;

	protected FakeEntity(Location location, boolean slotFlag) {
		// Cloned so later changes to the caller's location don't move the entity.
		this.cached_armorStandLoc = location.clone();
	}

	/** Moves the entity; the next position update sends the new place. */
	public void teleport(Location location) {
		// The yaw survives the move; only setRotation changes it.
		float yaw = cached_armorStandLoc.getYaw();
		cached_armorStandLoc = location.clone();
		cached_armorStandLoc.setYaw(yaw);
		armorStandPos = new EntityPosition(location.getX(), location.getY(), location.getZ());
		// Stand and cloud start at the same point after a move.
		cloudPos = armorStandPos.copy();
		// Picked up by the next sendUpdatedPosRotPacket.
		posDirty = true;
	}

	/** @return false, changing nothing, when the yaw compresses to the one last sent */
	public boolean setRotation(float yaw) {
		// Compared after compression: 90 and 90.5 both give 64, so once 90 is sent, 90.5 is
		// refused.
		if (getCompressedAngle(yaw) == prevYRotCompressed) {
			return false;
		}
		cached_armorStandLoc.setYaw(yaw);
		rotDirty = true;
		return true;
	}

	public boolean isSimilarPose(float a, float b) {
		// Strict: 30 and 30.001 count as the same pose, a gap of exactly 0.01 does not.
		return Math.abs(a - b) < POSE_TOLERANCE;
	}

	/** An angle in degrees as the protocol sends it: 256 steps a turn. */
	public byte getCompressedAngle(float degrees) {
		// Floored, then wrapped into a signed byte: 90 gives 64, 180 gives 128 then -128, -1 gives
		// -0.71 then -1, and 360 gives 256 then 0.
		return (byte) Math.floor(degrees * 256.0F / 360.0F);
	}

	/** Brings the positions sent to the entity's own viewers up to the current ones. */
	public void handleBypassClientLerp() {
		// Copies, so later moves don't change the positions recorded as sent.
		cloudPosSelf = cloudPos.copy();
		armorPosSelf = armorStandPos.copy();
	}

	public ItemStack getSkullItem(String playerSkin) {
		ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(playerSkin);
		skull.setItemMeta(meta);
		return skull;
	}

	public abstract Vector getHeadPoseClone();

	public abstract void setSlotPose(float x, float y, float z);

	public abstract void sendSpawnPackets(List<TrackedViewer> viewers);

	public abstract void sendSpawnPackets(TrackedViewer viewer);

	public abstract void sendDespawnPacket(TrackedViewer viewer);

	public abstract void sendModel(List<TrackedViewer> viewers, int modelData);

	public abstract void sendModel(TrackedViewer viewer, int modelData);

	public abstract void sendRedModel(List<TrackedViewer> viewers, int modelData);

	public abstract void sendReplaceSlotItem(Player player, List<TrackedViewer> viewers, ItemStack item);

	public abstract void sendUpdatedPosePacket(List<TrackedViewer> viewers);

	public abstract void sendUpdatedPosRotPacket(boolean needsLerpUpdate, LivingEntity caster, List<TrackedViewer> viewers);

	protected abstract void sendRawMovePackets(TrackedViewer viewer, byte yaw, EntityPosition cloudPos,
			EntityPosition armorStandPos);

	public abstract void sendUpdateFire(List<TrackedViewer> viewers);

	public abstract void hideHealth(Player player);

	public abstract void sendPacket(Player player, Object packet);
}
