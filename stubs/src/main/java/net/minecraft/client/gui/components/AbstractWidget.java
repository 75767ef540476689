// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	protected int f_93618_;
	protected int f_93619_;
	private int f_93620_;
	private int f_93621_;
	private Component f_93614_;
	protected boolean f_93622_;
	public boolean f_93623_ = true;
	public boolean f_93624_ = true;
	private boolean f_93616_;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.f_93620_ = x;
		this.f_93621_ = y;
		this.f_93618_ = width;
		this.f_93619_ = height;
		this.f_93614_ = message;
	}

	/**
	 * No tooltip is updated after drawing, as Minecraft's widget does.
	 */
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (!f_93624_)
			return;
		f_93622_ = mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
		m_87963_(graphics, mouseX, mouseY, partialTick);
	}

	protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

	public int m_252754_() {
		return f_93620_;
	}

	public int m_252907_() {
		return f_93621_;
	}

	public int m_5711_() {
		return f_93618_;
	}

	public int m_93694_() {
		return f_93619_;
	}

	public Component m_6035_() {
		return f_93614_;
	}

	public void m_93666_(Component message) {
		f_93614_ = message;
	}

	public boolean m_198029_() {
		return f_93622_ || f_93616_;
	}

	public boolean m_93696_() {
		return f_93616_;
	}

	public void m_93692_(boolean focused) {
		f_93616_ = focused;
	}

	public void m_5716_(double mouseX, double mouseY) {
	}

	public void m_7691_(double mouseX, double mouseY) {
	}

	protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
	}

	public boolean m_5953_(double mouseX, double mouseY) {
		return f_93623_ && f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
	}

	/**
	 * No click sound plays here; Minecraft's widget plays its press sound before calling onClick.
	 */
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (button != 0 || !m_5953_(mouseX, mouseY))
			return false;
		m_5716_(mouseX, mouseY);
		return true;
	}

	public boolean m_6348_(double mouseX, double mouseY, int button) {
		if (button != 0)
			return false;
		m_7691_(mouseX, mouseY);
		return true;
	}

	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (button != 0)
			return false;
		m_7212_(mouseX, mouseY, dragX, dragY);
		return true;
	}

	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	public boolean m_5534_(char codePoint, int modifiers) {
		return false;
	}
}
