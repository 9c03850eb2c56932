// Stand-in for the Minecraft server's chat text.
package net.minecraft.network.chat;

public final class IChatBaseComponent {
	private final String text;

	public IChatBaseComponent(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
