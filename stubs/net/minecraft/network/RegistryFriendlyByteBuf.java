// Stand-in for the Minecraft server's packet buffer that can write registry values.
package net.minecraft.network;

import net.minecraft.core.IRegistryCustom;

public class RegistryFriendlyByteBuf extends PacketDataSerializer {
	public RegistryFriendlyByteBuf(PacketDataSerializer buffer, IRegistryCustom registries) {
		super(buffer);
	}
}
