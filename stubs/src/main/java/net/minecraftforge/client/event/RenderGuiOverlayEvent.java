// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;

public abstract class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
	private final Window window;
	private final GuiGraphics guiGraphics;

	protected RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics, float partialTick) {
		this.window = window;
		this.guiGraphics = guiGraphics;
	}

	public Window getWindow() {
		return window;
	}

	public GuiGraphics getGuiGraphics() {
		return guiGraphics;
	}

	// Stand-in: posted once per frame after the whole HUD, not once per named overlay.
	public static class Post extends RenderGuiOverlayEvent {
		public Post(Window window, GuiGraphics guiGraphics, float partialTick) {
			super(window, guiGraphics, partialTick);
		}
	}
}
