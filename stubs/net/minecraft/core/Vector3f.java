// Stand-in for the Minecraft server's rotations: x, y and z in degrees.
package net.minecraft.core;

public record Vector3f(float b, float c, float d) {
}
