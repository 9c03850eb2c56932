// Stand-in for the Minecraft server's attributes of an entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMapBase {
	private final Map<Holder<AttributeBase>, AttributeModifiable> attributes = new LinkedHashMap<>();

	public AttributeMapBase(AttributeModifiable... attributes) {
		for (AttributeModifiable attribute : attributes) {
			this.attributes.put(attribute.attribute, attribute);
		}
	}

	public AttributeModifiable get(Holder<AttributeBase> attribute) {
		return attributes.get(attribute);
	}

	/** The attributes to send (1.20.6). */
	public Collection<AttributeModifiable> b() {
		return attributes.values();
	}

	/** The attributes to send (1.21). */
	public Collection<AttributeModifiable> c() {
		return attributes.values();
	}
}
