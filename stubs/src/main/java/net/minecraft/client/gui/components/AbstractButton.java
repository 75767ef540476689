// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractButton extends AbstractWidget {
	protected static final ResourceLocation f_263669_ = new ResourceLocation("textures/gui/widgets.png");

	public AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void m_5691_();

	@Override
	public void m_5716_(double mouseX, double mouseY) {
		m_5691_();
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (!f_93623_ || !f_93624_ || keyCode != 257 && keyCode != 32 && keyCode != 335)
			return false;
		m_5691_();
		return true;
	}

	/**
	 * One fixed texture row is drawn, where Minecraft chooses the row by active and hovered state.
	 */
	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.m_280411_(f_263669_, m_252754_(), m_252907_(), m_5711_(), m_93694_(), 0.0F, 66.0F, 200, 20, 256, 256);
		graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
	}
}
