// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Arrow keys do not move this slider, unlike Minecraft's, which steps the value left or right with
 * them.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
	private static final ResourceLocation f_263683_ = new ResourceLocation("textures/gui/slider.png");
	protected double f_93577_;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.f_93577_ = value;
	}

	protected abstract void m_5695_();

	protected abstract void m_5697_();

	@Override
	public void m_5716_(double mouseX, double mouseY) {
		m_93585_(mouseX);
	}

	@Override
	protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
		m_93585_(mouseX);
	}

	private void m_93585_(double mouseX) {
		double old = f_93577_;
		f_93577_ = Math.max(0.0D, Math.min(1.0D, (mouseX - (m_252754_() + 4)) / (m_5711_() - 8)));
		if (old != f_93577_)
			m_5697_();
		m_5695_();
	}

	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.m_280411_(f_263683_, m_252754_(), m_252907_(), m_5711_(), m_93694_(), 0.0F, 0.0F, 200, 20, 256, 256);
		graphics.m_280411_(f_263683_, m_252754_() + (int) (f_93577_ * (m_5711_() - 8)), m_252907_(), 8, 20, 0.0F, 40.0F, 200, 20, 256, 256);
		graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, 0xFFFFFF);
	}
}
