// Stand-in for the Minecraft server's entity data key: its index and serializer.
package net.minecraft.network.syncher;

public record DataWatcherObject<T>(int a, DataWatcherSerializer<T> b) {
}
