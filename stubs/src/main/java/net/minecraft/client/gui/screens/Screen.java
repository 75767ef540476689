// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component f_96539_;
	private final List<AbstractWidget> f_96540_ = new ArrayList<>();
	private final List<AbstractWidget> f_169369_ = new ArrayList<>();
	protected Minecraft f_96541_;
	public int f_96543_;
	public int f_96544_;
	protected Font f_96547_;
	private AbstractWidget focused;
	private boolean isDragging;

	protected Screen(Component title) {
		this.f_96539_ = title;
	}

	public Component m_96636_() {
		return f_96539_;
	}

	/**
	 * Each call clears the widgets and runs init again, with no Forge init events, where Minecraft
	 * repositions an already initialized screen.
	 */
	public final void m_6575_(Minecraft minecraft, int width, int height) {
		this.f_96541_ = minecraft;
		this.f_96547_ = minecraft.f_91062_;
		this.f_96543_ = width;
		this.f_96544_ = height;
		m_169413_();
		m_7522_(null);
		m_7856_();
	}

	protected void m_7856_() {
	}

	public List<AbstractWidget> m_6702_() {
		return f_96540_;
	}

	protected <T extends AbstractWidget> T m_142416_(T widget) {
		f_169369_.add(widget);
		f_96540_.add(widget);
		return widget;
	}

	protected void m_169413_() {
		f_169369_.clear();
		f_96540_.clear();
	}

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : List.copyOf(f_169369_))
			widget.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * One flat color whether or not a level is loaded; Minecraft draws a gradient over a level and
	 * dirt without one.
	 */
	public void m_280273_(GuiGraphics graphics) {
		graphics.m_280509_(0, 0, f_96543_, f_96544_, -1072689136);
	}

	public boolean m_7043_() {
		return true;
	}

	public void m_7379_() {
		f_96541_.m_91152_(null);
	}

	public void m_7861_() {
	}

	public void m_7522_(AbstractWidget widget) {
		if (focused != null)
			focused.m_93692_(false);
		if (widget != null)
			widget.m_93692_(true);
		focused = widget;
	}

	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && m_7043_()) {
			m_7379_();
			return true;
		}
		return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
	}

	public boolean m_5534_(char codePoint, int modifiers) {
		return focused != null && focused.m_5534_(codePoint, modifiers);
	}

	public boolean m_6375_(double mouseX, double mouseY, int button) {
		for (AbstractWidget widget : List.copyOf(f_96540_)) {
			if (widget.m_6375_(mouseX, mouseY, button)) {
				m_7522_(widget);
				isDragging = button == 0;
				return true;
			}
		}
		return false;
	}

	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return focused != null && isDragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	public boolean m_6348_(double mouseX, double mouseY, int button) {
		isDragging = false;
		for (AbstractWidget widget : List.copyOf(f_96540_))
			if (widget.m_5953_(mouseX, mouseY))
				return widget.m_6348_(mouseX, mouseY, button);
		return false;
	}
}
