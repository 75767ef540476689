/*
 * Drives one started Game through text commands and checks PowerHelper's ability-lock helpers
 * against the player's capability flags. A lock clears using_power and can_use_power, and the
 * power key is refused with an action-bar message. The lock counts down tick by tick and releases
 * the power. Death and respawn end the lock but keep the power.
 */
package net.mcreator.boys;

import static net.mcreator.boys.procedures.PowerHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;

class AbilityLockRulesTest {
	/**
	 * Both tests share this game, so state carries over between them; each test grants a power
	 * first.
	 */
	static final Game g = Game.start();

	static BoysModVariables.PlayerVariables vars() {
		return g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	@Test
	void lockHoldsForItsTicksAndRefusesThePowerKey() {
		ServerPlayer p = g.player;
		g.run("/superpower speed");
		g.run("press r");
		assertTrue(vars().using_power);
		// A lock of 0 ticks leaves the counter at 0.
		lockAbilities(p, 0);
		assertEquals(0, getAbilityLockTicks(p));
		lockAbilities(p, 40);
		assertFalse(vars().using_power);
		assertFalse(vars().can_use_power);
		assertTrue(g.run("press r").contains("[actionbar] У тебя нет доступной способности"));
		assertFalse(vars().using_power);
		// The trace follows the assertions: with 2 ticks, the first call returns true and the
		// second false. After that can_use_power is back and the count is 0.
		lockAbilities(p, 2);
		assertTrue(tickAbilityLock(p, vars()));
		assertFalse(tickAbilityLock(p, vars()));
		assertTrue(vars().can_use_power);
		assertEquals(0, getAbilityLockTicks(p));
		g.run("press r");
		assertTrue(vars().using_power);
	}

	@Test
	void dyingEndsTheLock() {
		g.run("/superpower water");
		lockAbilities(g.player, 1000);
		g.run("kill player");
		g.run("respawn");
		assertEquals(0, getAbilityLockTicks(g.player));
		assertTrue(vars().can_use_power);
		assertTrue(vars().have_power);
	}
}
