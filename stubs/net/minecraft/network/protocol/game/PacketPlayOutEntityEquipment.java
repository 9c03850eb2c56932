// Stand-in for the Minecraft server's packet that sets an entity's equipment.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

public record PacketPlayOutEntityEquipment(int id, List<Pair<EnumItemSlot, ItemStack>> slots) implements Packet<Object> {
}
