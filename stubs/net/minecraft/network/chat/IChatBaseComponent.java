// Stand-in for the Minecraft server's chat text.
package net.minecraft.network.chat;

public final class IChatBaseComponent {
	private final String text;

	public IChatBaseComponent(String text) {
		this.text = text;
	}

	/** The plain text. */
	public String getString() {
		return text;
	}

	/** A debug form with the component's structure, not the readable text. */
	@Override
	public String toString() {
		return "literal{" + text + "}[style={}]";
	}
}
