// Stand-in for the Minecraft server's armor stand, with both versions' member names (1.20.6's first). It keeps its
// yaw, head and arm poses, and max health; its other setters do nothing.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Holder;
import net.minecraft.core.Vector3f;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherSerializer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySize;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeBase;
import net.minecraft.world.entity.ai.attributes.AttributeMapBase;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;

public class EntityArmorStand extends Entity {
	/** Head pose. */
	public static final DataWatcherObject<Vector3f> bK = new DataWatcherObject<>(16, DataWatcherSerializer.ROTATIONS);
	public static final DataWatcherObject<Vector3f> bL = bK;
	/** Arm pose. */
	public static final DataWatcherObject<Vector3f> bH = new DataWatcherObject<>(19, DataWatcherSerializer.ROTATIONS);
	public static final DataWatcherObject<Vector3f> bI = bH;
	private static final EntityTypes<EntityArmorStand> TYPE = new EntityTypes<>("armor_stand", new EntitySize(0.5F, 1.975F));
	private static final Vector3f ZERO = new Vector3f(0, 0, 0);

	/** Body yaw. */
	public float ba;
	/** Head pose. */
	public Vector3f cg = ZERO;
	public Vector3f ch = ZERO;
	/**
	 * Only max health is kept, at 20, where the server's armor stand has a full set of
	 * living-entity attributes.
	 */
	private final AttributeMapBase attributes = new AttributeMapBase(new AttributeModifiable(GenericAttributes.q, 20));

	public EntityArmorStand(WorldServer world, double x, double y, double z) {
		super(TYPE, x, y, z);
		data.define(bK, ZERO);
		data.define(bH, ZERO);
	}

	/**
	 * This and the boolean setters below store nothing, unlike the server's armor stand, which
	 * keeps each such flag.
	 */
	public void o(boolean flag) {
	}

	public void p(boolean flag) {
	}

	public void u(boolean flag) {
	}

	public void v(boolean flag) {
	}

	public void b(boolean flag) {
	}

	/** Yaw. */
	public void r(float yaw) {
		setYaw(yaw);
	}

	public void t(float yaw) {
		setYaw(yaw);
	}

	/**
	 * Ignores the angle, which the server's armor stand keeps.
	 */
	public void s(float angle) {
	}

	public void u(float angle) {
	}

	/** Head pose. */
	public void d(Vector3f pose) {
		cg = pose;
		ch = pose;
		data.b(bK).a(pose);
	}

	/** Arm pose. */
	public void a(Vector3f pose) {
		data.b(bH).a(pose);
	}

	public AttributeModifiable f(Holder<AttributeBase> attribute) {
		return attributes.get(attribute);
	}

	public AttributeMapBase eW() {
		return attributes;
	}

	public AttributeMapBase eS() {
		return attributes;
	}
}
