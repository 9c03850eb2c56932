// Stand-in for the Minecraft server's custom model data, which picks the client-side model.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
