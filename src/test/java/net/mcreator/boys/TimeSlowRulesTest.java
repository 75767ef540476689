/*
 * Checks the time-slow key's rules on one started game. The key refuses until speed is active and
 * is switched off when speed goes off. On a published server it refuses and forces time slow off,
 * which puts timeScale back from 0.25 to 1.0.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.SuperpowerMessage;
import net.mcreator.boys.procedures.TimeslowOnKeyPressedProcedure;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;

class TimeSlowRulesTest {
	/**
	 * One Game is started for the whole class and both tests share it, so state that one test
	 * leaves, such as active powers or a published server, carries into the other.
	 */
	static final Game g = Game.start();

	static BoysModVariables.PlayerVariables vars() {
		// orElse(null) means a player without the capability yields null, and the field reads in
		// the tests then throw NullPointerException.
		return g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	static String timeSlowKey() {
		TimeslowOnKeyPressedProcedure.execute(g.player);
		// Reads only the newest message the key press produced; if no message was ever received,
		// the index is -1 and get throws IndexOutOfBoundsException.
		return g.player.receivedMessages.get(g.player.receivedMessages.size() - 1);
	}

	@Test
	void needsSpeedActiveAsPowerOrComboSlot() {
		ServerPlayer p = g.player;
		g.run("/superpower combo speed fly");
		g.run("press r");
		SuperpowerMessage.pressAction(p, 2, 0);
		assertEquals("[actionbar] Сначала включи суперскорость на R или R+слот", timeSlowKey());
		assertFalse(vars().timeSlow);
		SuperpowerMessage.pressAction(p, 1, 0);
		assertEquals("[actionbar] Замедление времени включено", timeSlowKey());
		assertEquals(0.25, vars().timeScale);
		// Pressing the same action again is expected to switch speed off, which must also clear
		// timeSlow and restore timeScale to 1.0.
		SuperpowerMessage.pressAction(p, 1, 0);
		assertFalse(vars().timeSlow, "speed slot off ends time slow");
		assertEquals(1.0, vars().timeScale);
	}

	@Test
	void refusedAndForcedOffOnAnOpenServer() {
		g.run("/superpower speed");
		g.run("press r");
		assertEquals("[actionbar] Замедление времени включено", timeSlowKey());
		g.run("/publish");
		try {
			assertEquals("[actionbar] Замедление времени работает только в одиночной игре", timeSlowKey());
		} finally {
			// Runs in finally so publishedPort is set back to -1 even when the assertion fails,
			// keeping the shared server's state for the next test.
			g.server.publishedPort = -1;
		}
		assertFalse(vars().timeSlow);
		assertEquals(1.0, vars().timeScale);
	}
}
