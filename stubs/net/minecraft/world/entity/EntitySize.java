// Stand-in for the Minecraft server's entity dimensions: width a, height b.
package net.minecraft.world.entity;

public record EntitySize(float a, float b) {
}
