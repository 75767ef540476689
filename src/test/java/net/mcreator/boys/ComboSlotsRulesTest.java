/*
 * Checks the combo slot rules on one game started for the class. Slot keys sent through
 * SuperpowerMessage.pressAction toggle bits of a per-player mask, read back by
 * getComboActiveSlots. getActivePowers lists the combo powers whose bits are set. Both tests share
 * the same player, so each one first grants a combo with /superpower, which sets the state the
 * assertions start from.
 */
package net.mcreator.boys;

import static net.mcreator.boys.procedures.PowerHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.SuperpowerMessage;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;

class ComboSlotsRulesTest {
	static final Game g = Game.start();

	static BoysModVariables.PlayerVariables vars() {
		return g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	@Test
	void slotKeysToggleOneBitEachAndOnlyThosePowersRun() {
		ServerPlayer p = g.player;
		g.run("/superpower combo speed kaboom water");
		SuperpowerMessage.pressAction(p, 1, 0);
		// Before R enables combo binds, a slot key leaves the mask at 0.
		assertEquals(0, getComboActiveSlots(p), "binds off: slot key ignored");
		g.run("press r");
		assertTrue(areComboBindsEnabled(p));
		SuperpowerMessage.pressAction(p, 3, 0);
		SuperpowerMessage.pressAction(p, 1, 0);
		// Slot n sets bit n-1. Slot 3 gives 0b100 and slot 1 gives 0b001, so the mask reads 0b101.
		assertEquals(0b101, getComboActiveSlots(p));
		// Active powers follow slot order rather than press order, so speed (slot 1) comes before
		// water (slot 3).
		assertEquals(List.of("speed", "water"), getActivePowers(p, vars()));
		assertTrue(vars().using_power);
		// Pressing a lit slot again clears its bit.
		SuperpowerMessage.pressAction(p, 1, 0);
		assertEquals(List.of("water"), getActivePowers(p, vars()));
		SuperpowerMessage.pressAction(p, 3, 0);
		assertEquals(0, getComboActiveSlots(p));
		// Once no bit is left, using_power drops to false.
		assertFalse(vars().using_power);
		// The combo has three powers, so slot 5 gets only an actionbar refusal.
		SuperpowerMessage.pressAction(p, 5, 0);
		assertEquals("[actionbar] В комбо нет слота 5", p.receivedMessages.get(p.receivedMessages.size() - 1));
		SuperpowerMessage.pressAction(p, 1, 0);
		// Slot 1 turns speed on, then slot 2 fires kaboom. Kaboom does not latch: the mask ends at
		// 0, with speed's bit gone too, and can_use_power is false.
		SuperpowerMessage.pressAction(p, 2, 0);
		assertEquals(0, getComboActiveSlots(p), "kaboom fires and leaves no slot on");
		assertFalse(vars().can_use_power);
	}

	@Test
	void maskKeepsNineSlotsAndANewPowerDropsComboState() {
		ServerPlayer p = g.player;
		g.run("/superpower combo speed fly");
		g.run("press r");
		SuperpowerMessage.pressAction(p, 2, 0);
		// 0x3FF has ten bits set. Only the low nine are stored, so the int under the key is 0x1FF.
		setComboActiveSlots(p, 0x3FF);
		assertEquals(0x1FF, p.getPersistentData().m_128451_("boys_combo_active_slots"));
		// Bits past the two combo powers add no entries.
		assertEquals(List.of("speed", "flight"), getActivePowers(p, vars()));
		// Granting a single power drops all combo state: the mask reads 0, binds are off, the
		// stored key is removed and no powers are active.
		g.run("/superpower water");
		assertEquals(0, getComboActiveSlots(p));
		assertFalse(areComboBindsEnabled(p));
		assertFalse(p.getPersistentData().m_128441_("boys_combo_active_slots"));
		assertEquals(List.of(), getActivePowers(p, vars()));
	}
}
