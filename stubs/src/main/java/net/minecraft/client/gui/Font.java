// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.gui;

public class Font {
	// Every glyph advances 6 pixels, like most of the default font's.
	public int m_92895_(String text) {
		return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
	}
}
