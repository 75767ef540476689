/*
 * Checks what keys and the mouse start. It types press, hold and release lines into the shared
 * game and reads server-side state through PowerHelper and the player variables. R toggles a
 * single power or enables combo binds, and fires one-shot powers. Number keys toggle combo slots,
 * G toggles time slow once speed is on, and the right mouse button charges the impact dash. Checks
 * that hurt zombies depend on the /tp and turn lines that put the player at a known place and
 * facing.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.client.MorphScreen;
import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

// Jobs 9, 10, 11, 13: what the keys and the mouse start.
class KeyJobsTest extends Play {
	@Test
	void powerKeyTogglesSingleAndComboPowersFiresKaboomAndBeamAndOpensMorph() {
		// Facing 0 0 makes "~ ~ ~5" the block five ahead for the kaboom check.
		run("/tp 0 64 0", "turn 0 0", "/superpower speed");
		// R turns speed on, which also applies the vanilla effect f_19596_.
		assertTrue(run("press r", "tick").contains("[actionbar] Включено: СУПЕРСКОРОСТЬ"));
		assertTrue(vars().using_power);
		assertNotNull(game.player.m_21124_(MobEffects.f_19596_));
		assertTrue(run("press r").contains("[actionbar] Выключено: СУПЕРСКОРОСТЬ"));
		assertFalse(vars().using_power);
		// With a combo, R enables slot binds instead of running a power.
		run("/superpower combo speed flight", "press r");
		assertTrue(PowerHelper.areComboBindsEnabled(game.player));
		LivingEntity ahead = zombie("~ ~ ~5");
		// Kaboom fires on the press. After 62 ticks the zombie ahead is below its full 20 health.
		run("/superpower kaboom", "press r", "tick 62");
		assertTrue(ahead.m_21223_() < 20);
		LivingEntity near = zombie("~3 ~ ~");
		// The beam charges while R is held for 61 ticks and fires on release.
		run("/superpower beam", "hold r", "tick 61", "release r", "tick 2");
		assertTrue(near.m_21223_() < 20);
		run("/superpower morph", "press r");
		assertInstanceOf(MorphScreen.class, game.mc.f_91080_);
	}

	@Test
	void comboSlotKeysToggleAndReleaseAndFlightInputsReachTheServer() {
		ServerPlayer p = game.player;
		run("/superpower combo flight beam", "press r");
		// Slot 1 is flight and latches on: the mask is 1.
		assertTrue(run("press 1").contains("[actionbar] Включено 1: ПОЛЕТ"));
		assertEquals(1, PowerHelper.getComboActiveSlots(p));
		// Slot 2, the beam, is on only while held. The mask is 3 (slots 1 and 2) and falls back to
		// 1 on release.
		run("hold 2", "tick 2");
		assertEquals(3, PowerHelper.getComboActiveSlots(p));
		run("release 2", "tick");
		assertEquals(1, PowerHelper.getComboActiveSlots(p));
		// Flight movement and attack keys are sent to the server while held.
		run("hold ctrl", "hold space", "hold forward", "hold left", "hold rmb", "tick 2");
		assertTrue(PowerHelper.isFlightBoosting(p) && PowerHelper.isFlightForwarding(p) && PowerHelper.isImpactAttackHeld(p));
		// Space gives vertical 1 and shift gives -1. Left gives strafe -1.
		assertEquals(1, PowerHelper.getFlightVerticalInput(p));
		assertEquals(-1, PowerHelper.getFlightHoverStrafeInput(p));
		run("release space", "hold shift", "hold back", "tick 2");
		assertEquals(-1, PowerHelper.getFlightVerticalInput(p));
		assertTrue(PowerHelper.isFlightHoverBacking(p));
		// With every key released, slot 1 again turns flight off. The mask is 0 and using_power is
		// false.
		run("release ctrl", "release shift", "release forward", "release left", "release back", "release rmb", "press 1");
		assertEquals(0, PowerHelper.getComboActiveSlots(p));
		assertFalse(vars().using_power);
		// Speed on slot 1, time slow on G, then kaboom on slot 2. Over 80 ticks the client counts
		// about 80, its normal rate, so the kaboom ended the slow.
		run("/superpower combo speed kaboom", "press r", "press 1", "press g", "press 2");
		int client = game.clientTicks;
		run("tick 80");
		assertEquals(80, game.clientTicks - client, 1, "the kaboom ends the client's time slow");
	}

	@Test
	void timeSlowKeyNeedsSpeedThenSlowsServerAndClientTicks() {
		// With flight active, G is refused until speed is on.
		run("/superpower fly", "press r");
		assertTrue(run("press g", "tick").contains("[actionbar] Сначала включи суперскорость на R или R+слот"));
		run("/superpower speed", "press r");
		assertTrue(run("press g", "tick").contains("[actionbar] Замедление времени включено"));
		// At scale 0.25, 40 ticks run only 40 × 0.25 = 10 on both server and client.
		assertEquals(0.25, vars(game.localPlayer()).timeScale);
		int server = game.serverTicks, client = game.clientTicks;
		run("tick 40");
		assertEquals(10, game.serverTicks - server, 1);
		assertEquals(10, game.clientTicks - client, 1);
		// G again turns it off, and 20 ticks then run all 20.
		assertTrue(run("press g", "tick 8").contains("[actionbar] Замедление времени выключено"));
		server = game.serverTicks;
		run("tick 20");
		assertEquals(20, game.serverTicks - server, 1);
	}

	@Test
	void impactChargeReleasedDashesIntoAMobGrabbingAndThrowingIt() {
		// Bob's tick count runs ahead of Dev's after the respawn: his ticks must not end Dev's dash window.
		run("join Bob", "tick 100", "kill player", "respawn", "/tp 10 64 0", "turn 0 0", "/superpower speed", "tick 20", "press r");
		// The zombie stands five blocks ahead of the player placed at 10 64 0.
		LivingEntity ahead = zombie("~ ~ ~5");
		// Twenty-two ticks of holding reach full charge.
		assertTrue(run("hold rmb", "tick 22").contains("[actionbar] РАЗГОН 100%"));
		// Releasing starts the dash.
		assertTrue(run("release rmb", "tick 4").contains("[actionbar] РЫВОК"));
		run("leave Bob");
		// 20 - 9.8 = about 10.2 damage, the grab-and-throw amount.
		assertEquals(9.8F, ahead.m_21223_(), 0.1F, "grabbed and thrown, where a ram takes more");
		// The respawned player's tick count starts again at 0; the dash cooldown has long run out.
		assertTrue(run("kill player", "respawn", "tick 40", "hold rmb", "tick 22").contains("[actionbar] РАЗГОН 100%"));
	}
}
