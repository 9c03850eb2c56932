// Stand-in for the Minecraft server's registry holder of a value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
