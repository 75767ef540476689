/*
 * Draws a Button in HeroUiTheme colours keyed by an optional power string. Without a power the
 * label is centred; with one, a power icon sits at the left and the label follows it. Either way
 * the label is shortened with an ellipsis to fit.
 */
package net.mcreator.boys.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ThemedHeroButton extends Button {
	private final String power;

	public ThemedHeroButton(int x, int y, int width, int height, Component message, String power, OnPress onPress) {
		super(x, y, width, height, message, onPress, f_252438_);
		// Null becomes "", so power.isEmpty() is the only test for the plain layout.
		this.power = power == null ? "" : power;
	}

	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Accent alpha is 255 when f_93623_ is set and 100 otherwise.
		int accent = HeroUiTheme.colorForPower(power, f_93623_ ? 255 : 100);
		HeroUiTheme.renderButton(graphics, m_252754_(), m_252907_(), m_5711_(), m_93694_(), accent, m_198029_(), f_93623_);
		// With a power, 34 pixels are reserved: the 18-pixel icon starts at x+4 and the text at
		// x+27.
		String text = trimToWidth(minecraft, m_6035_().getString(), power.isEmpty() ? m_5711_() - 12 : m_5711_() - 34);
		int textColor = f_93623_ ? (m_198029_() ? HeroUiTheme.TEXT : 0xFFE7EBF4) : 0xFF777B86;
		if (power.isEmpty()) {
			graphics.m_280137_(minecraft.f_91062_, text, m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, textColor);
			return;
		}
		AbilityHudClient.renderPowerIcon(graphics, m_252754_() + 4, m_252907_() + (m_93694_() - 18) / 2, 18, power, f_93623_);
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(text), m_252754_() + 27, m_252907_() + (m_93694_() - 8) / 2, textColor, true);
	}

	/**
	 * Drops one character at a time until the prefix plus "..." fits. If, for example, only
	 * "Spe..." fits for "Speedster", that is returned. If even "..." alone is too wide, the loop
	 * stops at 0 and returns just "...".
	 */
	private static String trimToWidth(Minecraft minecraft, String text, int width) {
		if (minecraft.f_91062_.m_92895_(text) <= width) {
			return text;
		}
		String ellipsis = "...";
		int end = text.length();
		while (end > 0 && minecraft.f_91062_.m_92895_(text.substring(0, end) + ellipsis) > width) {
			end--;
		}
		return text.substring(0, Math.max(0, end)) + ellipsis;
	}
}
