// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code. The cursor stays at the end.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font f_94092_;
	private String f_94093_ = "";
	private int f_94094_ = 32;
	private Component f_256801_;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.f_94092_ = font;
	}

	public String m_94155_() {
		return f_94093_;
	}

	public void m_94144_(String value) {
		f_94093_ = value.length() > f_94094_ ? value.substring(0, f_94094_) : value;
	}

	public void m_94199_(int maxLength) {
		f_94094_ = maxLength;
		m_94144_(f_94093_);
	}

	public void m_257771_(Component hint) {
		f_256801_ = hint;
	}

	@Override
	public boolean m_5534_(char codePoint, int modifiers) {
		if (!f_93624_ || !m_93696_() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7')
			return false;
		if (f_94093_.length() < f_94094_)
			f_94093_ += codePoint;
		return true;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// Only backspace is handled here; Minecraft's edit box also takes delete, arrows, home,
		// end and clipboard and select-all shortcuts.
		if (!f_93624_ || !m_93696_() || keyCode != 259)
			return false;
		if (!f_94093_.isEmpty())
			f_94093_ = f_94093_.substring(0, f_94093_.length() - 1);
		return true;
	}

	/**
	 * No cursor or selection is drawn, unlike Minecraft.
	 */
	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + m_5711_() + 1, m_252907_() + m_93694_() + 1, m_93696_() ? -1 : -6250336);
		graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), -16777216);
		int y = m_252907_() + (m_93694_() - 8) / 2;
		if (!f_94093_.isEmpty())
			graphics.m_280614_(f_94092_, Component.m_237113_(f_94093_), m_252754_() + 4, y, 14737632, true);
		else if (f_256801_ != null && !m_93696_())
			graphics.m_280614_(f_94092_, f_256801_, m_252754_() + 4, y, -8355712, true);
	}
}
