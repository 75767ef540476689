/*
 * A client screen where a player types a name to morph into or goes back to their normal look.
 * Each button sends one MorphApplyMessage to the server and closes the screen. For applying, the
 * flag is false and the typed text is sent; for reverting, the flag is true and the name is empty.
 */
package net.mcreator.boys.client;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.MorphApplyMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MorphScreen extends Screen {

	private EditBox nameField;

	public MorphScreen() {
		super(Component.m_237113_("Морф"));
	}

	@Override
	protected void m_7856_() {
		int panelX = this.f_96543_ / 2 - 100;
		int panelY = this.f_96544_ / 2 - 48;
		this.nameField = new EditBox(this.f_96547_, panelX, panelY + 22, 200, 20, Component.m_237113_("Ник игрока"));
		this.nameField.m_94199_(16);
		this.nameField.m_257771_(Component.m_237113_("Ник игрока"));
		this.m_142416_(this.nameField);
		this.m_142416_(Button.m_253074_(Component.m_237113_("Применить"), button -> {
			// The text is read from the field at click time and sent unchanged; no cleanup happens
			// on this side.
			BoysMod.PACKET_HANDLER.sendToServer(new MorphApplyMessage(false, this.nameField.m_94155_()));
			Minecraft.m_91087_().m_91152_(null);
		}).m_252987_(panelX, panelY + 50, 96, 20).m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237113_("Обычный облик"), button -> {
			BoysMod.PACKET_HANDLER.sendToServer(new MorphApplyMessage(true, ""));
			Minecraft.m_91087_().m_91152_(null);
		}).m_252987_(panelX + 104, panelY + 50, 96, 20).m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(guiGraphics);
		// The backdrop uses larger offsets than init: at 232 by 116 it extends 16 pixels past the
		// 200-wide widgets on each side and runs from 66 above center to 50 below, enclosing the
		// field at 26 above and the buttons that end 22 below.
		int panelX = this.f_96543_ / 2 - 116;
		int panelY = this.f_96544_ / 2 - 66;
		guiGraphics.m_280509_(panelX, panelY, panelX + 232, panelY + 116, 0xCC101018);
		guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 12, 0xFFEE4444);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
