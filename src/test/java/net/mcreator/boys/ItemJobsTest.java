/*
 * Checks the three syringe items and the mob effects that carry powers, through Play's shared
 * game. Each test starts from noPower, which takes the power away, empties the inventory and
 * clears effects, so items and timers don't leak from one test into the next. A syringe takes hold
 * only after it has been used and kept in hand for about 45 ticks. A power granted by an effect
 * lasts as long as the effect, and Compound V raises the amplifier without cutting the effect's
 * remaining time.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.boys.init.BoysExtraMobEffects;
import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import software.bernie.geckolib.renderer.GeoItemRenderer;

// Jobs 6, 7, 17, 20: the three items, and powers carried by effects.
class ItemJobsTest extends Play {
	/**
	 * Every entry of f_35974_ becomes the empty stack and f_35977_ becomes 0. An item given next
	 * then lands at index 0, which the held-item checks below rely on. The final tick lets the
	 * cleared effects reach the power state.
	 */
	@BeforeEach
	void noPower() {
		vars().have_power = false;
		vars().power = "";
		Collections.fill(game.player.m_150109_().f_35974_, ItemStack.f_41583_);
		game.player.m_150109_().f_35977_ = 0;
		run("/effect clear @s", "tick");
	}

	/**
	 * Registry id of the stack's item. An empty stack gives "minecraft:air", as the check after
	 * use shows.
	 */
	private static String id(ItemStack stack) {
		return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
	}

	@Test
	void compoundVIsUsedUpAfter45TicksGrantingAPowerThenBoostingIt() {
		// After 40 ticks the syringe is still held and not yet used up.
		run("/give @s boys:compound_v", "use", "tick 40");
		assertEquals("boys:compound_v", id(game.player.m_21205_()));
		// Six more ticks make 46, past the 45-tick use. The power is granted and the syringe is
		// consumed.
		String out = run("tick 6");
		assertTrue(vars().have_power);
		assertTrue(out.contains("[chat] Получена способность - " + PowerHelper.displayName(vars().power)), out);
		assertEquals("minecraft:air", id(game.player.m_21205_()));
		// A second dose on a player who already has a power boosts it instead of granting a new
		// one.
		out = run("/give @s boys:compound_v", "use", "tick 46");
		assertTrue(out.contains("[chat] Compound V усилил способность на 5 минут"), out);
		// Five minutes at 20 ticks a second is 6000 ticks. A few ticks have already passed, so the
		// counter is checked against 5900.
		assertTrue(game.player.getPersistentData().m_128451_("BoysCompoundVBoostTicks") > 5900);
	}

	@Test
	void aSyringeNoLongerHeldAfter45TicksDoesNothing() {
		// "press 2" moves the selection away before the 45 ticks finish. The syringe stays unused
		// at index 0 and no power is granted.
		run("/give @s boys:temporary_v", "use", "press 2", "tick 50");
		assertFalse(vars().have_power);
		assertEquals("boys:temporary_v", id(game.player.m_150109_().f_35974_.get(0)));
	}

	@Test
	void temporaryVGrantsARandomPowerThatRunsOut() {
		String out = run("/give @s boys:temporary_v", "use", "tick 46");
		String power = vars().power;
		assertTrue(out.contains("[chat] Temporary V: " + PowerHelper.displayName(power) + " на 20 мин."), out);
		MobEffectInstance effect = game.player.m_21124_(BoysExtraMobEffects.effectForPower(power));
		// Twenty minutes is 24000 ticks. The margin down to 23900 covers the ticks already run.
		assertTrue(effect.m_19557_() > 23900, effect::toString);
		// Ticks through the remaining duration, plus two more so that the removal is noticed and
		// reported.
		out = run("tick " + effect.m_19557_(), "tick 2");
		assertTrue(out.contains("[chat] Действие Temporary V закончилось"), out);
		assertFalse(vars().have_power);
	}

	@Test
	void powerEffectGrantsThePowerWhileItLasts() {
		// Three seconds is 60 ticks. The power holds while the effect lasts and is synced to the
		// client copy.
		run("/effect give @s boys:water 3", "tick");
		assertEquals("water", vars().power);
		assertTrue(vars(game.localPlayer()).have_power);
		run("tick 60");
		assertFalse(vars().have_power);
		assertEquals("", vars().power);
	}

	// Timed powers stay timed: across death, under a boost, and after it.
	@Test
	void timedPowersStayTimedAcrossDeath() {
		// The 20-minute effect is swapped for a 100-tick one, so expiry can be reached quickly.
		run("/give @s boys:temporary_v", "use", "tick 46");
		MobEffect effect = BoysExtraMobEffects.effectForPower(vars().power);
		game.player.m_21195_(effect);
		game.player.m_7292_(new MobEffectInstance(effect, 100, 0));
		// 100 - 10 ticked - 1 respawn tick leaves about 89. Respawn keeps the remaining time.
		run("tick 10", "kill player", "respawn", "tick");
		assertEquals(89, game.player.m_21124_(effect).m_19557_(), 2);
		// Ninety more ticks run past the end, so the power goes with the effect.
		assertTrue(run("tick 90").contains("[chat] Действие Temporary V закончилось"));
		assertFalse(vars().have_power);
		// A flight effect given by /effect, not by Temporary V, does not survive death. After
		// respawn neither the power nor the effect remains.
		run("/effect give @s boys:flight 30 0", "tick", "kill player", "respawn", "tick 2");
		assertFalse(vars().have_power);
		assertNull(game.player.m_21124_(BoysExtraMobEffects.effectForPower("flight")));
	}

	@Test
	void compoundVKeepsTheTimeOfAnEffectPower() {
		// The 5-second lasers effect is 100 ticks. Compound V sets amplifier 1, and after the 50
		// ticks run about 50 remain, checked as 47 ± 3.
		run("/effect give @s boys:lasers 5 0", "/give @s boys:compound_v", "use", "tick 50");
		MobEffectInstance effect = game.player.m_21124_(BoysExtraMobEffects.effectForPower("lasers"));
		assertEquals(1, effect.m_19564_());
		assertEquals(47, effect.m_19557_(), 3);
		// The remaining ticks run out and the power goes, so the boost did not extend the time.
		run("tick 50");
		assertFalse(vars().have_power);
	}

	@Test
	void theEndOfABoostDropsTheAmplifier() {
		// A command-granted speed power boosted by Compound V runs at amplifier 1.
		run("/superpower speed", "/give @s boys:compound_v", "use", "tick 46");
		MobEffect speed = BoysExtraMobEffects.effectForPower("speed");
		assertEquals(1, game.player.m_21124_(speed).m_19564_());
		// Six thousand ticks, the 5-minute boost, end it. The effect stays at amplifier 0.
		assertTrue(run("tick 6000").contains("[actionbar] Усиление Compound V закончилось"));
		assertEquals(0, game.player.m_21124_(speed).m_19564_());
	}

	@Test
	void itemModelGivesEachItemItsTextureAndPlaysPumAfterUse() {
		// Each entry is "item id:texture name", split on the colon.
		for (String item : new String[] {"the_virus:v_virus", "temporary_v:v_temp", "compound_v:syringe1"}) {
			String[] names = item.split(":");
			run("/give @s boys:" + names[0]);
			// Selects the slot holding the given item, so the client renders it in hand. indexOf
			// returns -1 if the item is missing.
			game.player.m_150109_().f_35977_ = game.player.m_150109_().f_35974_.stream().map(ItemJobsTest::id).toList().indexOf("boys:" + names[0]);
			run("tick");
			ItemStack stack = game.localPlayer().m_21205_();
			GeoItemRenderer<?> renderer = (GeoItemRenderer<?>) IClientItemExtensions.of(stack).getCustomRenderer();
			assertEquals("boys:textures/item/" + names[1] + ".png", renderer.lastTexture.toString());
			// All three items share one geo model and one animation file and differ only by
			// texture.
			assertEquals("boys:geo/syringe1.geo.json", renderer.lastModel.toString());
			assertEquals("boys:animations/syringe1.animation.json", renderer.lastAnimation.toString());
		}
		// Uses compound_v, which the last loop pass left selected. The "pum" animation tag is set
		// on use and removed 12 ticks later.
		run("use", "tick");
		assertEquals("pum", game.localPlayer().m_21205_().m_41784_().m_128461_("geckoAnim"));
		run("tick 12");
		assertFalse(game.localPlayer().m_21205_().m_41784_().m_128441_("geckoAnim"));
	}
}
