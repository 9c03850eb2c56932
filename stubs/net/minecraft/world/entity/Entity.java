// Stand-in for the Minecraft server's entity, with both versions' member names (1.20.6's first). Each entity gets a
// unique id. The setters of state that the stand-in does not model do nothing.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherSerializer;
import net.minecraft.world.phys.Vec3D;

public abstract class Entity {
	/** The shared flags: 0x01 on fire, 0x20 invisible. */
	private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(0, DataWatcherSerializer.BYTE);
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static final Vec3D ZERO = new Vec3D(0, 0, 0);

	private final int id = NEXT_ID.incrementAndGet();
	private final UUID uuid = UUID.randomUUID();
	private final EntityTypes<?> type;
	private final Vec3D position;
	private float yaw;
	protected final DataWatcher data = new DataWatcher();
	/** Tick count. */
	public int ai;
	/** Passengers. */
	public ImmutableList<Entity> p = ImmutableList.of();

	protected Entity(EntityTypes<?> type, double x, double y, double z) {
		this.type = type;
		this.position = new Vec3D(x, y, z);
		data.define(FLAGS, (byte) 0);
	}

	public int al() {
		return id;
	}

	public int an() {
		return id;
	}

	public Vec3D dn() {
		return position;
	}

	public Vec3D dm() {
		return position;
	}

	public EntityTypes<?> ak() {
		return type;
	}

	public EntityTypes<?> am() {
		return type;
	}

	public DataWatcher ap() {
		return data;
	}

	public DataWatcher ar() {
		return data;
	}

	public UUID cz() {
		return uuid;
	}

	/** Pitch; always 0 here. */
	public float dH() {
		return 0;
	}

	public float dG() {
		return 0;
	}

	public float dF() {
		return yaw;
	}

	public float dE() {
		return yaw;
	}

	protected void setYaw(float yaw) {
		this.yaw = yaw;
	}

	/** Velocity; always zero here. */
	public Vec3D ds() {
		return ZERO;
	}

	public Vec3D dr() {
		return ZERO;
	}

	public void k(boolean flag) {
	}

	/** Invisible. */
	public void f(boolean invisible) {
		DataWatcher.Item<Byte> flags = data.b(FLAGS);
		flags.a((byte) (invisible ? flags.b() | 0x20 : flags.b() & ~0x20));
	}
}
