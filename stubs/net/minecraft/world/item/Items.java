// Stand-in for the Minecraft server's item types: sk, the model item, which potion contents colour.
package net.minecraft.world.item;

public final class Items {
	public static final Item sk = new Item("potion");

	private Items() {
	}
}
