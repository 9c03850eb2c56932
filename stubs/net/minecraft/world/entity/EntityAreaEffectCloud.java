// Stand-in for the Minecraft server's area effect cloud. Of its state, only the potion contents l are kept.
package net.minecraft.world.entity;

import net.minecraft.server.level.WorldServer;
import net.minecraft.world.item.alchemy.PotionContents;

public class EntityAreaEffectCloud extends Entity {
	private static final EntityTypes<EntityAreaEffectCloud> TYPE = new EntityTypes<>("area_effect_cloud",
			new EntitySize(6.0F, 0.5F));

	public PotionContents l = PotionContents.a;

	public EntityAreaEffectCloud(WorldServer world, double x, double y, double z) {
		super(TYPE, x, y, z);
	}

	/** Duration. */
	public void a(int ticks) {
	}

	/** Wait time. */
	public void c(int ticks) {
	}

	/** Radius. */
	public void a(float radius) {
	}

	public void a(PotionContents contents) {
		l = contents;
	}
}
