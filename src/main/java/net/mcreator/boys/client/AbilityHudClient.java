/*
 * Keeps a client-side copy of the player's power state and draws it as a sliding HUD panel, plus a
 * short centered toast. The sync methods write the static fields, and playActivationFx starts the
 * pulse and toast timers and plays a sound. The END-phase client tick counts those timers down,
 * advances the beam charge and eases the slide offset. The overlay render event reads the same
 * fields each frame, so the panel always shows the last synced values.
 */
package net.mcreator.boys.client;

import java.util.List;

import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class AbilityHudClient {
	private static String power = "";
	private static boolean hasPower;
	private static boolean usingPower;
	/**
	 * Bitmask of combo slots: bit i set means slot i of PowerHelper.getComboPowers(power) is
	 * active; read by hasActivePower, renderComboIcons and primaryPower.
	 */
	private static int activeSlots;
	private static boolean comboBindsEnabled;
	private static int pulseTicks;
	private static int abilityLockTicks;
	private static boolean beamCharging;
	private static int beamChargeTicks;
	/**
	 * Starts at 60 and is synced as at least 1, so the divisions in renderBeamCharge never divide
	 * by zero.
	 */
	private static int beamMaxChargeTicks = 60;
	private static int heroToastTicks;
	private static String heroToast = "";
	private static int heroToastColor = 0xFFFFD64D;
	private static boolean hudHidden;
	/**
	 * 0 means fully shown and 1 means fully hidden; the tick moves it 0.11 toward the target, so a
	 * full slide takes about ten ticks.
	 */
	private static float hudSlide;

	/**
	 * Only flips the target; onClientTick animates hudSlide toward it.
	 */
	public static void toggleHud() {
		hudHidden = !hudHidden;
	}

	/**
	 * A null power is stored as empty, and a negative lock is clamped to 0 so the countdown never
	 * goes below zero.
	 */
	public static void syncState(String syncedPower, boolean syncedHasPower, boolean syncedUsingPower, int syncedActiveSlots, boolean syncedComboBindsEnabled, int syncedAbilityLockTicks) {
		power = syncedPower == null ? "" : syncedPower;
		hasPower = syncedHasPower;
		usingPower = syncedUsingPower;
		activeSlots = syncedActiveSlots;
		comboBindsEnabled = syncedComboBindsEnabled;
		abilityLockTicks = Math.max(0, syncedAbilityLockTicks);
	}

	/**
	 * When charging stops the tick count resets to 0 whatever value was passed, so the bar
	 * empties.
	 */
	public static void syncBeamCharge(boolean charging, int chargeTicks, int maxChargeTicks) {
		beamCharging = charging;
		beamChargeTicks = Math.max(0, chargeTicks);
		beamMaxChargeTicks = Math.max(1, maxChargeTicks);
		if (!charging)
			beamChargeTicks = 0;
	}

	/**
	 * Enabling gives a longer pulse and toast (22 and 34 ticks) than disabling (10 and 18). The
	 * sound is chosen by the first matching check, in the order speed, lasers, flight,
	 * immortality, beam, and nothing plays when the sound manager is null.
	 */
	public static void playActivationFx(String fxPower, boolean enabled) {
		String normalized = PowerHelper.normalizePower(fxPower);
		pulseTicks = enabled ? 22 : 10;
		heroToastTicks = enabled ? 34 : 18;
		heroToast = (enabled ? "АКТИВАЦИЯ: " : "ОТКЛЮЧЕНО: ") + PowerHelper.displayName(normalized);
		heroToastColor = colorForPower(normalized, 255);
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.m_91106_() != null) {
			if (enabled) {
				if (PowerHelper.isSpeed(normalized))
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12517_, 1.45F, 0.55F));
				else if (PowerHelper.isLasers(normalized))
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12376_, 1.7F, 0.65F));
				else if (PowerHelper.isFlight(normalized))
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11886_, 1.2F, 0.45F));
				else if (PowerHelper.isImmortality(normalized))
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11736_, 0.75F, 0.7F));
				else if (PowerHelper.isBeam(normalized))
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11739_, 0.9F, 0.8F));
				else
					minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_144243_, 1.25F, 0.55F));
			} else {
				minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12374_, 0.75F, 0.45F));
			}
		}
	}

	public static String currentPower() {
		return power;
	}

	public static boolean hasPower() {
		return hasPower;
	}

	public static boolean usingPower() {
		return usingPower;
	}

	public static int activeSlots() {
		return activeSlots;
	}

	/**
	 * For a single power the check goes through containsPower. For a combo, only slots whose bit
	 * is set count: with activeSlots 0b101, only the first and third combo powers can match.
	 */
	public static boolean hasActivePower(String checkedPower) {
		if (!hasPower || !usingPower || checkedPower == null || checkedPower.isEmpty())
			return false;
		// Both sides are normalized so raw spellings of the same power compare equal.
		String normalized = PowerHelper.normalizePower(power);
		String checked = PowerHelper.normalizePower(checkedPower);
		if (!PowerHelper.isCombo(normalized))
			return PowerHelper.containsPower(List.of(normalized), checked);
		List<String> powers = PowerHelper.getComboPowers(power);
		for (int index = 0; index < powers.size(); index++) {
			if ((activeSlots & (1 << index)) != 0 && checked.equals(PowerHelper.normalizePower(powers.get(index))))
				return true;
		}
		return false;
	}

	public static boolean comboBindsEnabled() {
		return comboBindsEnabled;
	}

	public static int abilityLockTicks() {
		return abilityLockTicks;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase counts, so each timer drops once per tick rather than twice.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (pulseTicks > 0)
			pulseTicks--;
		if (heroToastTicks > 0)
			heroToastTicks--;
		if (abilityLockTicks > 0)
			abilityLockTicks--;
		// The charge stops at the synced maximum, which is the point where the bar reads as ready.
		if (beamCharging && beamChargeTicks < beamMaxChargeTicks)
			beamChargeTicks++;
		float target = hudHidden ? 1.0F : 0.0F;
		if (hudSlide < target)
			hudSlide = Math.min(target, hudSlide + 0.11F);
		else if (hudSlide > target)
			hudSlide = Math.max(target, hudSlide - 0.11F);
	}

	@SubscribeEvent
	public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_)
			return;
		GuiGraphics graphics = event.getGuiGraphics();
		// The toast is drawn after the panel so it layers on top.
		renderHeroHud(graphics, minecraft, event.getWindow().m_85445_(), event.getWindow().m_85446_());
		if (heroToastTicks > 0)
			renderHeroToast(graphics, minecraft, event.getWindow().m_85445_());
	}

	private static void renderHeroHud(GuiGraphics graphics, Minecraft minecraft, int screenWidth, int screenHeight) {
		int panelWidth = hasPower ? 188 : 156;
		// Sizes: 188x82 for a combo, 188x76 for a single power, 156x46 with no power.
		int panelHeight = hasPower ? (PowerHelper.isCombo(power) ? 82 : 76) : 46;
		// At hudSlide 1 the offset is the full width plus 20: for a 188 panel, x = 12 - 208 =
		// -196, fully off-screen. At 0.5, easeOut gives 0.75 and x = 12 - 156 = -144.
		int x = 12 - Math.round((panelWidth + 20) * easeOut(hudSlide));
		int y = 12;
		// For a combo the color follows the first active slot; see primaryPower.
		int primaryColor = colorForPower(primaryPower(), 255);
		HeroUiTheme.renderPanel(graphics, x, y, panelWidth, panelHeight, primaryColor, pulseTicks);
		if (!hasPower) {
			graphics.m_280614_(minecraft.f_91062_, Component.m_237113_("ГЕРОЙ НЕ ОПРЕДЕЛЕН"), x + 14, y + 23, 0xFFE6E6E6, true);
			return;
		}
		int iconX = x + 14;
		int iconY = y + 22;
		renderPowerIcon(graphics, iconX, iconY, 20, primaryPower(), usingPower);
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(PowerHelper.isCombo(power) ? "КОМБО" : PowerHelper.displayName(power)), iconX + 28, y + 21, HeroUiTheme.TEXT, true);
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(statusText()), iconX + 28, y + 33, statusColor(), true);
		// For a combo the beam bar replaces the slot icons while charging. A single power shows
		// the bar while charging or whenever it is a beam power.
		if (PowerHelper.isCombo(power)) {
			if (beamCharging)
				renderBeamCharge(graphics, minecraft, x + 14, y + 52, panelWidth - 28);
			else
				renderComboIcons(graphics, minecraft, x + 14, y + 52, panelWidth - 28);
		} else if (beamCharging || PowerHelper.isBeam(primaryPower())) {
			renderBeamCharge(graphics, minecraft, x + 14, y + 49, panelWidth - 28);
		}
	}

	private static void renderBeamCharge(GuiGraphics graphics, Minecraft minecraft, int x, int y, int width) {
		// Example: 30 of 60 ticks on a 160 px bar gives 80 px; min keeps it inside the bar.
		int progress = Math.min(width, (int) ((float) beamChargeTicks / beamMaxChargeTicks * width));
		graphics.m_280509_(x, y, x + width, y + 7, 0xFF2B2410);
		graphics.m_280509_(x, y, x + progress, y + 7, beamChargeTicks >= beamMaxChargeTicks ? 0xFFFFFF80 : 0xFFFFC533);
		// The percent is rounded: 59 of 60 ticks shows 98%.
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(beamChargeTicks >= beamMaxChargeTicks ? "ИМПУЛЬС ГОТОВ" : "ЗАРЯД " + Math.round(beamChargeTicks * 100.0F / beamMaxChargeTicks) + "%"), x, y + 10, 0xFFFFE08A, true);
	}

	private static void renderComboIcons(GuiGraphics graphics, Minecraft minecraft, int x, int y, int width) {
		List<String> powers = PowerHelper.getComboPowers(power);
		for (int index = 0; index < powers.size(); index++) {
			String slotPower = powers.get(index);
			boolean active = (activeSlots & (1 << index)) != 0;
			// Icons sit 22 px apart. On a 160 px row, index 7 would end at 172 and stops the loop,
			// so at most seven icons show.
			int iconX = x + index * 22;
			if (iconX + 18 > x + width)
				break;
			renderPowerIcon(graphics, iconX, y, 17, slotPower, active);
			graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(String.valueOf(index + 1)), iconX + 6, y + 5, HeroUiTheme.TEXT, true);
		}
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(comboBindsEnabled ? "R+1..9 ВКЛ" : "R МЕНЯЕТ РЕЖИМ"), x, y + 20, comboBindsEnabled ? 0xFF8DFF9A : HeroUiTheme.MUTED, true);
	}

	private static void renderHeroToast(GuiGraphics graphics, Minecraft minecraft, int screenWidth) {
		// The toast is at least 120 px wide, otherwise the text width plus 28 px of padding, and
		// is centered horizontally.
		int width = Math.max(120, minecraft.f_91062_.m_92895_(heroToast) + 28);
		int x = (screenWidth - width) / 2;
		int y = 18;
		// The toast timer doubles as the panel's pulse value, so its effect fades as the toast
		// counts down.
		HeroUiTheme.renderPanel(graphics, x, y, width, 22, heroToastColor, heroToastTicks);
		graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(heroToast), x + 14, y + 5, HeroUiTheme.TEXT, true);
	}

	public static void renderPowerIcon(GuiGraphics graphics, int x, int y, int size, String rawPower, boolean active) {
		HeroUiTheme.renderPowerIcon(graphics, x, y, size, rawPower, active);
	}

	private static String statusText() {
		// Seconds are rounded up: 21 ticks shows 2 s and 20 ticks shows 1 s. The lock is checked
		// first so it outranks the other states.
		if (abilityLockTicks > 0)
			return "БЛОК " + ((abilityLockTicks + 19) / 20) + "С";
		if (!hasPower)
			return "НЕТ СПОСОБНОСТИ";
		return usingPower ? "АКТИВНО" : "ГОТОВО";
	}

	private static int statusColor() {
		if (abilityLockTicks > 0)
			return 0xFFFF5A5A;
		return usingPower ? 0xFF7CFF8B : HeroUiTheme.MUTED;
	}

	/**
	 * Returns the first active combo slot, else the first combo power, else empty for an empty
	 * combo; a non-combo power is returned as is.
	 */
	private static String primaryPower() {
		if (PowerHelper.isCombo(power)) {
			List<String> powers = PowerHelper.getComboPowers(power);
			for (int index = 0; index < powers.size(); index++) {
				if ((activeSlots & (1 << index)) != 0)
					return powers.get(index);
			}
			return powers.isEmpty() ? "" : powers.get(0);
		}
		return power;
	}

	public static int colorForPower(String rawPower, int alpha) {
		return HeroUiTheme.colorForPower(rawPower, alpha);
	}

	/**
	 * Quadratic ease-out: 0.5 maps to 0.75, so the slide moves fast at first and slows near its
	 * end.
	 */
	private static float easeOut(float value) {
		return 1.0F - (1.0F - value) * (1.0F - value);
	}
}
