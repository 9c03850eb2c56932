// Stand-in for the Minecraft server's attributes: max health, as 1.20.6 (q) and 1.21 (s) name it.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class GenericAttributes {
	public static final Holder<AttributeBase> q = new Holder<>(new AttributeBase("max_health"));
	public static final Holder<AttributeBase> s = q;

	private GenericAttributes() {
	}
}
