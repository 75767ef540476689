/*
 * Checks when timed powers end. Temporary V's effect counts down with a one-minute warning, and
 * its removal takes the power. Power effects build a combo that ends as soon as any one of them
 * runs out, and they never replace a power granted otherwise. Effects are swapped directly on the
 * server player to reach those moments without ticking through them.
 */
package net.mcreator.boys;

import static net.mcreator.boys.init.BoysExtraMobEffects.effectForPower;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

class PowerExpiryRulesTest {
	static final Game g = Game.start();

	static BoysModVariables.PlayerVariables vars() {
		return g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	@Test
	void temporaryVCountsDownAndEndsWithItsEffect() {
		ServerPlayer p = g.player;
		g.pace = false;
		g.run("/give @s boys:temporary_v");
		g.run("use");
		g.run("tick 46");
		assertTrue(vars().have_power);
		MobEffect effect = effectForPower(vars().power);
		// Twenty minutes is 24000 ticks, with a margin of 5 for ticks already run.
		assertEquals(24000, p.m_21124_(effect).m_19557_(), 5);
		p.m_21195_(effect);
		// 1202 - 3 ticks leaves 1199, under the 1200 ticks of a minute, so the warning fires.
		p.m_7292_(new MobEffectInstance(effect, 1202, 0));
		assertTrue(g.run("tick 3").contains("[actionbar] Temporary V: осталось 1 мин."));
		// Removing the effect by hand ends the power on the next tick, as expiry does.
		p.m_21195_(effect);
		assertTrue(g.run("tick").contains("[chat] Действие Temporary V закончилось"));
		assertFalse(vars().have_power);
		assertEquals("", vars().power);
	}

	@Test
	void effectsGiveAComboThatEndsWhenOneRunsOutAndNeverOverrideAPower() {
		ServerPlayer p = g.player;
		g.pace = false;
		// Two effects make a combo listed as speed,flight, not in the order they were applied.
		p.m_7292_(new MobEffectInstance(effectForPower("flight"), 200, 0));
		p.m_7292_(new MobEffectInstance(effectForPower("speed"), 10, 0));
		g.run("tick");
		assertEquals("combo:speed,flight", vars().power);
		assertTrue(vars().have_power);
		// Speed runs out after 10 ticks. The whole combo ends and the still-running flight effect
		// is removed as well.
		g.run("tick 12");
		assertFalse(vars().have_power);
		assertEquals("", vars().power);
		assertNull(p.m_21124_(effectForPower("flight")));
		g.run("/superpower water");
		// Water came from a command, so the flight effect is dropped and water stays.
		g.run("/effect give @s boys:flight 10 0");
		g.run("tick");
		assertEquals("water", vars().power);
		assertNull(p.m_21124_(effectForPower("flight")));
	}
}
