// Stand-in for the Minecraft server's equipment slots; a is the head.
package net.minecraft.world.entity;

public enum EnumItemSlot {
	a("head"), b("mainhand"), c("offhand"), d("feet"), e("legs"), f("chest"), g("body");

	private final String name;

	EnumItemSlot(String name) {
		this.name = name;
	}

	/** The slot with the given name. */
	public static EnumItemSlot a(String name) {
		for (EnumItemSlot slot : values()) {
			if (slot.name.equals(name)) {
				return slot;
			}
		}
		throw new IllegalArgumentException("Invalid slot '" + name + "'");
	}

	@Override
	public String toString() {
		return name;
	}
}
