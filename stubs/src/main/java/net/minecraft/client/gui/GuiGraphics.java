// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code. A device: it keeps what it is handed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
	public final List<String> drawnText = new ArrayList<>();
	// Where each text of drawnText starts: x and y.
	public final List<int[]> textPlaces = new ArrayList<>();
	public final List<ResourceLocation> blits = new ArrayList<>();
	public int fills;

	/**
	 * Fill paints nothing and ignores its arguments, only counting calls; Minecraft's fill draws
	 * the rectangle.
	 */
	public void m_280509_(int x1, int y1, int x2, int y2, int color) {
		fills++;
	}

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
		String string = text.getString();
		text(string, x, y);
		return x + font.m_92895_(string);
	}

	public void m_280137_(Font font, String text, int x, int y, int color) {
		text(text, x - font.m_92895_(text) / 2, y);
	}

	public void m_280653_(Font font, Component text, int x, int y, int color) {
		String string = text.getString();
		text(string, x - font.m_92895_(string) / 2, y);
	}

	private void text(String text, int x, int y) {
		drawnText.add(text);
		textPlaces.add(new int[] {x, y});
	}

	public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		blits.add(texture);
	}

	public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		blits.add(texture);
	}
}
