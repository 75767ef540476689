// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;
	private int activeButton = -1;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	// The button callback (action 1 press, 0 release); the position is in window pixels.
	public void m_91530_(long window, int button, int action, int modifiers) {
		boolean press = action == 1;
		activeButton = press ? button : -1;
		Screen screen = minecraft.f_91080_;
		if (screen != null) {
			double scale = minecraft.m_91268_().m_85449_();
			if (press)
				screen.m_6375_(xpos / scale, ypos / scale, button);
			else
				screen.m_6348_(xpos / scale, ypos / scale, button);
			return;
		}
		InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
		KeyMapping.m_90837_(key, press);
		if (press)
			KeyMapping.m_90835_(key);
	}

	/**
	 * Without a screen this only records the cursor, where Minecraft turns the player's view with
	 * a grabbed mouse.
	 */
	public void m_91561_(long window, double x, double y) {
		Screen screen = minecraft.f_91080_;
		if (screen != null && activeButton != -1) {
			double scale = minecraft.m_91268_().m_85449_();
			screen.m_7979_(x / scale, y / scale, activeButton, (x - xpos) / scale, (y - ypos) / scale);
		}
		xpos = x;
		ypos = y;
	}
}
