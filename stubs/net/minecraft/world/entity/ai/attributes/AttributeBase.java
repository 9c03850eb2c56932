// Stand-in for the Minecraft server's attribute.
package net.minecraft.world.entity.ai.attributes;

public record AttributeBase(String name) {
}
