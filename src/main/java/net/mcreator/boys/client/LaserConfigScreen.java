/*
 * A client screen for placing the two laser eyes on an 8 by 8 grid drawn over the player's skin
 * face. The constructor turns the four stored offsets into grid state: a possibly fractional
 * center column, one shared row and a pixel distance between the eyes. Clicks and drags move the
 * center and row, the slider changes the distance, and clampPair keeps both eyes on the grid after
 * each change. Saving turns the cells back into offsets, sends them to the server with one
 * vertical offset for both eyes, and closes the screen.
 */
package net.mcreator.boys.client;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.LaserConfigSaveMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class LaserConfigScreen extends Screen {

	private static final int GRID_SIZE = 160;
	private static final int CELL_COUNT = 8;
	private static final int CELL_SIZE = GRID_SIZE / CELL_COUNT;
	/**
	 * With a 160-pixel grid of 20-pixel cells this is 80, half the grid width; together with
	 * MAX_OFFSET it maps the grid edges to plus or minus 0.28.
	 */
	private static final int MAX_OFFSET_PIXELS = (CELL_COUNT * CELL_SIZE) / 2;
	private static final double MAX_OFFSET = 0.28D;

	/**
	 * A double, so the pair can center between cells: center 3.5 with distance 3 puts the eyes in
	 * columns 2 and 5.
	 */
	private double centerPixelX;
	private int eyePixelY;
	private int eyeDistance;
	private DistanceSlider distanceSlider;

	public LaserConfigScreen(double leftDx, double leftDy, double rightDx, double rightDy) {
		super(Component.m_237113_("Настройка лазеров"));
		int leftPixelX = pixelXFromHorizontal(leftDx);
		int rightPixelX = pixelXFromHorizontal(rightDx);
		centerPixelX = (leftPixelX + rightPixelX) / 2.0D;
		// Both eyes share one row, so differing left and right vertical offsets are averaged here.
		eyePixelY = pixelYFromVertical((leftDy + rightDy) / 2.0D);
		eyeDistance = Math.max(1, Math.abs(rightPixelX - leftPixelX));
		clampPair();
	}

	public static void open(double leftDx, double leftDy, double rightDx, double rightDy) {
		Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().m_91152_(new LaserConfigScreen(leftDx, leftDy, rightDx, rightDy)));
	}

	@Override
	protected void m_7856_() {
		int panelX = this.f_96543_ / 2 - 132;
		int panelY = this.f_96544_ / 2 - 140;
		// The slider is built after the constructor has set eyeDistance, because it reads its
		// starting position from that field.
		this.distanceSlider = new DistanceSlider(panelX + 12, panelY + 214, 240, 20);
		this.m_142416_(this.distanceSlider);
		this.m_142416_(Button.m_253074_(Component.m_237113_("Сохранить"), button -> this.saveAndClose()).m_252987_(panelX + 12, panelY + 240, 116, 20).m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237113_("Сброс"), button -> this.reset()).m_252987_(panelX + 136, panelY + 240, 116, 20).m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(guiGraphics);
		int panelX = this.f_96543_ / 2 - 132;
		int panelY = this.f_96544_ / 2 - 140;
		int gridX = this.f_96543_ / 2 - GRID_SIZE / 2;
		int gridY = panelY + 42;
		guiGraphics.m_280509_(panelX, panelY, panelX + 264, panelY + 272, 0xD0101018);
		guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 14, 0xFFFF4444);
		this.renderFaceBackground(guiGraphics, gridX, gridY);
		this.renderGrid(guiGraphics, gridX, gridY);
		this.drawLaserPixel(guiGraphics, gridX, gridY, this.leftPixelX(), this.eyePixelY, 0xFFFF3030);
		this.drawLaserPixel(guiGraphics, gridX, gridY, this.rightPixelX(), this.eyePixelY, 0xFF30A0FF);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		int gridX = this.f_96543_ / 2 - GRID_SIZE / 2;
		// This repeats render's panelY + 42, so hit-testing matches the grid drawn there; the two
		// must change together.
		int gridY = this.f_96544_ / 2 - 140 + 42;
		if (this.insideGrid(mouseX, mouseY, gridX, gridY)) {
			this.movePairTo(mouseX, mouseY, gridX, gridY);
			return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		int gridX = this.f_96543_ / 2 - GRID_SIZE / 2;
		int gridY = this.f_96544_ / 2 - 140 + 42;
		if (this.insideGrid(mouseX, mouseY, gridX, gridY)) {
			this.movePairTo(mouseX, mouseY, gridX, gridY);
			return true;
		}
		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	private void saveAndClose() {
		double leftDx = this.horizontalFromPixel(this.leftPixelX());
		double rightDx = this.horizontalFromPixel(this.rightPixelX());
		// Row 3, for example, gives (80 - 70) / 80 * 0.28 = 0.035, slightly above the center.
		double eyeDy = this.verticalFromPixel(this.eyePixelY);
		BoysMod.PACKET_HANDLER.sendToServer(new LaserConfigSaveMessage(leftDx, eyeDy, rightDx, eyeDy));
		Minecraft.m_91087_().m_91152_(null);
	}

	private void reset() {
		// Center 3.5 with distance 3 places the eyes in columns 2 and 5, one on each side of the
		// middle.
		this.centerPixelX = CELL_COUNT / 2.0D - 0.5D;
		this.eyePixelY = 3;
		this.eyeDistance = 3;
		this.clampPair();
		if (this.distanceSlider != null)
			this.distanceSlider.syncFromDistance();
	}

	// Лицо скина (базовый слой и слой шапки) растянуто на всю сетку
	private void renderFaceBackground(GuiGraphics guiGraphics, int x, int y) {
		ResourceLocation skin = this.getSkin();
		// Each 8 by 8 texel face region is stretched to 160 pixels, so every grid cell covers
		// exactly one skin texel.
		guiGraphics.m_280411_(skin, x, y, GRID_SIZE, GRID_SIZE, 8.0F, 8.0F, 8, 8, 64, 64);
		guiGraphics.m_280411_(skin, x, y, GRID_SIZE, GRID_SIZE, 40.0F, 8.0F, 8, 8, 64, 64);
		guiGraphics.m_280509_(x, y, x + GRID_SIZE, y + GRID_SIZE, 0x22000000);
	}

	private ResourceLocation getSkin() {
		Minecraft minecraft = Minecraft.m_91087_();
		// Falls back to the default Steve texture when either lookup object is null or the player
		// has no info entry.
		PlayerInfo info = minecraft.f_91074_ == null || minecraft.m_91403_() == null ? null : minecraft.m_91403_().m_104949_(minecraft.f_91074_.m_20148_());
		return info == null ? new ResourceLocation("textures/entity/steve.png") : info.m_105337_();
	}

	private void renderGrid(GuiGraphics guiGraphics, int x, int y) {
		for (int i = 0; i <= CELL_COUNT; i++) {
			int offset = i * CELL_SIZE;
			guiGraphics.m_280509_(x + offset, y, x + offset + 1, y + GRID_SIZE, 0xAAFFFFFF);
			guiGraphics.m_280509_(x, y + offset, x + GRID_SIZE, y + offset + 1, 0xAAFFFFFF);
		}
	}

	private void drawLaserPixel(GuiGraphics guiGraphics, int gridX, int gridY, int pixelX, int pixelY, int color) {
		int x = gridX + pixelX * CELL_SIZE;
		int y = gridY + pixelY * CELL_SIZE;
		// A dark square inset 1 pixel, then a 13-pixel colored square inset 4, marks the chosen
		// cell.
		guiGraphics.m_280509_(x + 1, y + 1, x + CELL_SIZE, y + CELL_SIZE, 0xAA101018);
		guiGraphics.m_280509_(x + 4, y + 4, x + CELL_SIZE - 3, y + CELL_SIZE - 3, color);
	}

	private boolean insideGrid(double mouseX, double mouseY, int gridX, int gridY) {
		return mouseX >= gridX && mouseX < gridX + GRID_SIZE && mouseY >= gridY && mouseY < gridY + GRID_SIZE;
	}

	private void movePairTo(double mouseX, double mouseY, int gridX, int gridY) {
		// The center becomes the clicked column itself; for example, column 3 with distance 3
		// gives eyes at 2 and 5, and clampPair may then pull the center away from an edge.
		this.centerPixelX = Math.floor((mouseX - gridX) / CELL_SIZE);
		this.eyePixelY = this.clampPixel((int) Math.floor((mouseY - gridY) / CELL_SIZE));
		this.clampPair();
	}

	private int leftPixelX() {
		// Math.round rounds halves up, so center 3 with distance 4 gives columns 1 and 5, and with
		// distance 3 gives 2 (from 1.5) and 5 (from 4.5).
		return this.clampPixel((int) Math.round(this.centerPixelX - this.eyeDistance / 2.0D));
	}

	private int rightPixelX() {
		return this.clampPixel((int) Math.round(this.centerPixelX + this.eyeDistance / 2.0D));
	}

	// Центр пары держится так, чтобы оба глаза оставались внутри сетки
	private void clampPair() {
		double maxCenter = CELL_COUNT - 1.0D;
		double halfDistance = this.eyeDistance / 2.0D;
		// The center is kept within [half distance, 7 - half distance]; at the maximum distance of
		// 7 this forces a center of 3.5, which gives columns 0 and 7.
		this.centerPixelX = Math.max(halfDistance, Math.min(maxCenter - halfDistance, this.centerPixelX));
		this.eyePixelY = this.clampPixel(this.eyePixelY);
	}

	private int pixelXFromHorizontal(double dx) {
		// Offset 0 maps to 80 / 20 - 0.5 = 3.5, which rounds to column 4; +0.28 gives 7.5, which
		// rounds to 8 and is clamped to 7.
		double pixel = (dx / MAX_OFFSET * MAX_OFFSET_PIXELS + MAX_OFFSET_PIXELS) / CELL_SIZE - 0.5D;
		return this.clampPixel((int) Math.round(pixel));
	}

	private int pixelYFromVertical(double dy) {
		double pixel = (MAX_OFFSET_PIXELS - dy / MAX_OFFSET * MAX_OFFSET_PIXELS) / CELL_SIZE - 0.5D;
		return this.clampPixel((int) Math.round(pixel));
	}

	private double horizontalFromPixel(int pixelX) {
		// Reverses the mapping above using cell centers: column 0 gives (10 - 80) / 80 * 0.28 =
		// -0.245 and column 7 gives +0.245, so saved offsets stay inside 0.28.
		return (((pixelX + 0.5D) * CELL_SIZE) - MAX_OFFSET_PIXELS) / MAX_OFFSET_PIXELS * MAX_OFFSET;
	}

	private double verticalFromPixel(int pixelY) {
		// Rows grow downward on screen, so the sign is flipped: row 0 gives +0.245 and row 7 gives
		// -0.245.
		return (MAX_OFFSET_PIXELS - ((pixelY + 0.5D) * CELL_SIZE)) / MAX_OFFSET_PIXELS * MAX_OFFSET;
	}

	private int clampPixel(int pixel) {
		return Math.max(0, Math.min(CELL_COUNT - 1, pixel));
	}

	private class DistanceSlider extends AbstractSliderButton {

		private DistanceSlider(int x, int y, int width, int height) {
			// The slider value (distance - 1) / 6 spans 0 to 1 for distances 1 to 7.
			super(x, y, width, height, Component.m_237119_(), (LaserConfigScreen.this.eyeDistance - 1) / 6.0D);
			this.m_5695_();
		}

		private void syncFromDistance() {
			this.f_93577_ = (LaserConfigScreen.this.eyeDistance - 1) / 6.0D;
			this.m_5695_();
		}

		@Override
		protected void m_5695_() {
			this.m_93666_(Component.m_237113_("Расстояние: " + LaserConfigScreen.this.eyeDistance + " пикс."));
		}

		@Override
		protected void m_5697_() {
			// Reverses the constructor's mapping: value 0.5 gives 1 + round(3) = 4 pixels, and
			// clampPair then pulls the center back if the wider pair would leave the grid.
			LaserConfigScreen.this.eyeDistance = 1 + (int) Math.round(this.f_93577_ * 6.0D);
			LaserConfigScreen.this.clampPair();
			this.m_5695_();
		}
	}
}
