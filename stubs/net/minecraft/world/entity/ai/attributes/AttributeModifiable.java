// Stand-in for the Minecraft server's attribute instance: an attribute and its base value.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeModifiable {
	final Holder<AttributeBase> attribute;
	private double value;

	public AttributeModifiable(Holder<AttributeBase> attribute, double value) {
		this.attribute = attribute;
		this.value = value;
	}

	/** Sets the base value. */
	public void a(double value) {
		this.value = value;
	}

	public String name() {
		return attribute.value().name();
	}

	/**
	 * Base value, unmodified and unclamped.
	 */
	public double value() {
		return value;
	}
}
