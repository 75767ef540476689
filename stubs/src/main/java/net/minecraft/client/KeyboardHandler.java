// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	// The key callback: action 1 press, 2 repeat, 0 release. The launcher calls it as the keyboard.
	public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
		GLFW.setKeyDown(key, action != 0);
		Screen screen = minecraft.f_91080_;
		if (screen != null && action != 0 && screen.m_7933_(key, scanCode, modifiers))
			return;
		InputConstants.Key input = InputConstants.m_84827_(key, scanCode);
		if (action == 0) {
			KeyMapping.m_90837_(input, false);
		} else if (screen == null) {
			KeyMapping.m_90837_(input, true);
			KeyMapping.m_90835_(input);
		}
		MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
	}

	public void m_90889_(long window, int codePoint, int modifiers) {
		Screen screen = minecraft.f_91080_;
		if (screen != null)
			screen.m_5534_((char) codePoint, modifiers);
	}
}
