// Stand-in for the Minecraft server's registry access: the empty one.
package net.minecraft.core;

public interface IRegistryCustom {
	IRegistryCustom b = new IRegistryCustom() {
	};
}
