/*
 * Turns client keyboard input into SuperpowerMessage packets sent to the server. onKeyInput reacts
 * to key events as they arrive, while onClientTick polls GLFW key state at the end of each tick to
 * catch changes that events missed and to send flight and impact input. Each input keeps its
 * last-sent value in a static field, so a message goes out only when that value changes; the one
 * exception is a held impact attack, which is resent every five ticks. COMBO_KEYS_DOWN is shared
 * by both handlers and setComboBindsEnabled, and is cleared whenever combo binds are off or
 * mc.f_91080_ is set.
 */
package net.mcreator.boys.client;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.SuperpowerMessage;
import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "boys")
public class ComboKeyHandler {
	private static final int SUPERPOWER_KEY = 82;
	/**
	 * COMBO_KEYS[i] and NUMPAD_COMBO_KEYS[i] both map to slot i + 1, so the two arrays are indexed
	 * together and must stay the same length.
	 */
	private static final int[] COMBO_KEYS = {49, 50, 51, 52, 53, 54, 55, 56, 57};
	private static final int[] NUMPAD_COMBO_KEYS = {321, 322, 323, 324, 325, 326, 327, 328, 329};
	/**
	 * Marks slot i + 1 as last seen down, so a press seen by both the key event and the tick poll
	 * is sent only once.
	 */
	private static final boolean[] COMBO_KEYS_DOWN = new boolean[COMBO_KEYS.length];
	/**
	 * Starts false, so no combo key is intercepted until setComboBindsEnabled(true) is called.
	 */
	private static boolean comboBindsEnabled = false;
	private static boolean flightBoostDownOld = false;
	private static boolean flightForwardOld = false;
	private static int flightVerticalOld = 0;
	private static int flightHoverMoveOld = 0;
	private static boolean impactAttackOld = false;
	/**
	 * Counts ticks since the last impact send while the attack stays held.
	 */
	private static int impactAttackResyncTicks = 0;

	@SubscribeEvent
	public static void onKeyInput(InputEvent.Key event) {
		Minecraft mc = Minecraft.m_91087_();
		// Events that arrive while this returns early are not recorded; onClientTick brings the
		// tracked state back in line.
		if (mc.f_91074_ == null || mc.f_91080_ != null)
			return;
		// left / right control toggles flight boost
		if ((event.getKey() == 341 || event.getKey() == 345) && (event.getAction() == GLFW.GLFW_PRESS || event.getAction() == GLFW.GLFW_RELEASE)) {
			// Recording the state here stops the tick poll from sending it again.
			boolean boosting = event.getAction() == GLFW.GLFW_PRESS;
			flightBoostDownOld = boosting;
			sendFlightBoost(boosting);
		}
		// The superpower key is handled apart from the combo keys. A press clears combo tracking,
		// and a release sends the superpower release. Repeat events for it do nothing, because it
		// maps to no slot.
		if (event.getAction() == GLFW.GLFW_PRESS && event.getKey() == SUPERPOWER_KEY)
			resetComboKeys();
		else if (event.getAction() == GLFW.GLFW_RELEASE && event.getKey() == SUPERPOWER_KEY)
			sendSuperpowerRelease();
		else {
			// 0 means the key maps to no slot.
			int slot = getSlotForKey(event.getKey());
			// If either check fails, the key is left uncancelled and passes on to normal handling.
			if (slot > 0 && areComboBindsEnabled(mc)) {
				// Only a first PRESS sends; repeat events are neither PRESS nor RELEASE, so they
				// only reach the cancel below.
				if (event.getAction() == GLFW.GLFW_PRESS && !COMBO_KEYS_DOWN[slot - 1]) {
					sendComboSlot(slot);
					COMBO_KEYS_DOWN[slot - 1] = true;
				} else if (event.getAction() == GLFW.GLFW_RELEASE) {
					boolean wasDown = COMBO_KEYS_DOWN[slot - 1];
					// Rereads the physical keys because the paired key for the same slot may still
					// be held; for example, if both keys for slot 3 are held and one is released,
					// stillDown stays true and no release is sent.
					boolean stillDown = isComboSlotPhysicallyDown(mc, slot);
					if (wasDown && !stillDown && isBeamComboSlot(mc, slot))
						sendComboSlotRelease(slot);
					COMBO_KEYS_DOWN[slot - 1] = stillDown;
				}
				// Also cancels repeat events for combo keys.
				if (event.isCancelable())
					event.setCanceled(true);
			}
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;
		// Drives every tracked input to its idle value, which sends a stop for any input that was
		// active; for example, a vertical direction of 1 becomes 0 and sends type 21 with 0.
		if (mc.f_91080_ != null) {
			resetComboKeys();
			updateFlightBoost(false);
			updateFlightForward(false);
			updateFlightVertical(0);
			updateFlightHoverMove(0);
			updateImpactAttack(false);
			return;
		}
		long window = mc.m_91268_().m_85439_();
		// Polling here also catches a boost release missed while onKeyInput was returning early.
		boolean normalBoosting = GLFW.glfwGetKey(window, 341) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, 345) == GLFW.GLFW_PRESS;
		updateFlightBoost(normalBoosting);
		updateFlightForward(currentFlightForwardInput(mc));
		updateFlightVertical(currentFlightVerticalInput(mc, window));
		updateFlightHoverMove(currentFlightHoverMoveInput(mc));
		updateImpactAttack(currentImpactAttackInput(mc));
		if (!areComboBindsEnabled(mc)) {
			resetComboKeys();
		} else {
			// Compares against COMBO_KEYS_DOWN, so a press already sent and flagged by onKeyInput
			// is not sent again.
			for (int i = 0; i < COMBO_KEYS.length; ++i) {
				boolean isDown = GLFW.glfwGetKey(window, COMBO_KEYS[i]) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, NUMPAD_COMBO_KEYS[i]) == GLFW.GLFW_PRESS;
				if (!COMBO_KEYS_DOWN[i] && isDown)
					sendComboSlot(i + 1);
				else if (COMBO_KEYS_DOWN[i] && !isDown && isBeamComboSlot(mc, i + 1))
					sendComboSlotRelease(i + 1);
				COMBO_KEYS_DOWN[i] = isDown;
			}
		}
	}

	private static boolean areComboBindsEnabled(Minecraft mc) {
		// Yields false when the capability is absent, when have_power is false, or when the power
		// is not a combo.
		return comboBindsEnabled && mc.f_91074_.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.have_power && PowerHelper.isCombo(v.power)).orElse(false);
	}

	private static boolean isBeamComboSlot(Minecraft mc, int slot) {
		return mc.f_91074_.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> PowerHelper.isBeam(PowerHelper.powerAtSlot(v.power, slot))).orElse(false);
	}

	public static void setComboBindsEnabled(boolean enabled) {
		comboBindsEnabled = enabled;
		// After clearing, no slot release is sent later for keys that were down before disabling.
		if (!enabled)
			resetComboKeys();
	}

	private static int getSlotForKey(int key) {
		for (int i = 0; i < COMBO_KEYS.length; ++i) {
			if (key == COMBO_KEYS[i] || key == NUMPAD_COMBO_KEYS[i])
				return i + 1;
		}
		return 0;
	}

	private static boolean isComboSlotPhysicallyDown(Minecraft mc, int slot) {
		// Slots outside 1..9 report not down instead of indexing out of range.
		if (slot < 1 || slot > COMBO_KEYS.length)
			return false;
		long window = mc.m_91268_().m_85439_();
		int index = slot - 1;
		return GLFW.glfwGetKey(window, COMBO_KEYS[index]) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, NUMPAD_COMBO_KEYS[index]) == GLFW.GLFW_PRESS;
	}

	private static void resetComboKeys() {
		for (int i = 0; i < COMBO_KEYS_DOWN.length; ++i)
			COMBO_KEYS_DOWN[i] = false;
	}

	private static void sendComboSlot(int slot) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(slot, 0));
	}

	private static void sendComboSlotRelease(int slot) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(40, slot));
	}

	private static void sendSuperpowerRelease() {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(30, 0));
	}

	private static void updateFlightBoost(boolean boosting) {
		// Sends only on change, so a held key produces one message, not one per tick.
		if (flightBoostDownOld == boosting)
			return;
		flightBoostDownOld = boosting;
		sendFlightBoost(boosting);
	}

	private static void sendFlightBoost(boolean boosting) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(20, boosting ? 1 : 0));
	}

	private static boolean currentFlightForwardInput(Minecraft mc) {
		return AbilityHudClient.hasActivePower("flight") && mc.f_91066_.f_92085_.m_90857_();
	}

	private static void updateFlightForward(boolean forward) {
		if (flightForwardOld == forward)
			return;
		flightForwardOld = forward;
		sendFlightForward(forward);
	}

	private static void sendFlightForward(boolean forward) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(22, forward ? 1 : 0));
	}

	private static int currentFlightVerticalInput(Minecraft mc, long window) {
		if (!AbilityHudClient.hasActivePower("flight"))
			return 0;
		// space rises, either shift key sinks
		boolean up = GLFW.glfwGetKey(window, 32) == GLFW.GLFW_PRESS;
		boolean down = GLFW.glfwGetKey(window, 340) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, 344) == GLFW.GLFW_PRESS;
		// Both or neither pressed gives 0; for example, space held together with shift sends no
		// movement.
		if (up == down)
			return 0;
		return up ? 1 : -1;
	}

	private static void updateFlightVertical(int direction) {
		if (flightVerticalOld == direction)
			return;
		flightVerticalOld = direction;
		sendFlightVertical(direction);
	}

	private static void sendFlightVertical(int direction) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(21, direction));
	}

	private static int currentFlightHoverMoveInput(Minecraft mc) {
		if (!AbilityHudClient.hasActivePower("flight"))
			return 0;
		// Opposite keys cancel out, so side ends up as -1, 0 or 1.
		int side = 0;
		if (mc.f_91066_.f_92088_.m_90857_())
			++side;
		if (mc.f_91066_.f_92086_.m_90857_())
			--side;
		// The side value and the f_92087_ state are packed into one int, so a change in either
		// part resends.
		return PowerHelper.packFlightHoverMoveInput(side, mc.f_91066_.f_92087_.m_90857_());
	}

	private static void updateFlightHoverMove(int moveInput) {
		if (flightHoverMoveOld == moveInput)
			return;
		flightHoverMoveOld = moveInput;
		sendFlightHoverMove(moveInput);
	}

	private static void sendFlightHoverMove(int moveInput) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(23, moveInput));
	}

	private static boolean currentImpactAttackInput(Minecraft mc) {
		// Nothing counts as an attack unless IMPACT_CHARGE is held.
		if (!HeroHudKeyHandler.IMPACT_CHARGE.m_90857_())
			return false;
		if (AbilityHudClient.hasActivePower("speed") || AbilityHudClient.hasActivePower("flight"))
			return true;
		return selectedPowerSupportsImpact();
	}

	private static void updateImpactAttack(boolean attacking) {
		// A change is sent at once and restarts the resend counter.
		if (impactAttackOld != attacking) {
			impactAttackOld = attacking;
			impactAttackResyncTicks = 0;
			sendImpactAttack(attacking);
			return;
		}
		if (!attacking) {
			impactAttackResyncTicks = 0;
			return;
		}
		// while held, resend the attack state every few ticks
		++impactAttackResyncTicks;
		// While held, the counter reaches 5 on the fifth tick after a send, so the true state goes
		// out every five ticks.
		if (impactAttackResyncTicks >= 5) {
			impactAttackResyncTicks = 0;
			sendImpactAttack(true);
		}
	}

	private static void sendImpactAttack(boolean attacking) {
		BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(24, attacking ? 1 : 0));
	}

	private static boolean selectedPowerSupportsImpact() {
		// With no power, impact is unsupported; otherwise speed or flight counts directly or as
		// any component of a combo.
		if (!AbilityHudClient.hasPower())
			return false;
		String power = AbilityHudClient.currentPower();
		if (PowerHelper.isSpeed(power) || PowerHelper.isFlight(power))
			return true;
		if (!PowerHelper.isCombo(power))
			return false;
		for (String component : PowerHelper.getComboPowers(power)) {
			if (PowerHelper.isSpeed(component) || PowerHelper.isFlight(component))
				return true;
		}
		return false;
	}
}
