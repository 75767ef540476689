/*
 * Checks morphing into another player's name and skin, the name chosen for chat, and The Virus
 * item. morph drives the morph screen with clicks and typed text. drawnSoon ticks in paced real
 * time until a drawn render type names the expected skin texture. Results come from MorphManager
 * on the server, printed chat and actionbar lines, and name tags.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.procedures.MorphManager;
import net.minecraft.client.User;
import net.minecraft.server.level.ServerPlayer;

// Jobs 8, 15, 16: morphs, names in chat, and The Virus that takes it all back.
class MorphJobsTest extends Play {
	private static String morph(String name) {
		// With the morph power, R opens the screen. The click at (150, 104) is followed by typing,
		// and the click at (150, 130) applies the name.
		return run("/superpower morph", "press r", "click 150 104", "type " + name, "click 150 130", "tick");
	}

	// Skins come from the loopback profile server: wait for them in real time, as a player does.
	private static boolean drawnSoon(String part) {
		// Pacing makes ticks take real time while skins arrive. The loop stops at 100 ticks or at
		// the first match, and pacing is turned off again to match Play's default.
		game.pace = true;
		for (int i = 0; i < 100 && game.lastDrawn.keySet().stream().noneMatch(type -> type.contains(part)); i++)
			run("tick");
		game.pace = false;
		return game.lastDrawn.keySet().stream().anyMatch(type -> type.contains(part));
	}

	@Test
	void morphTakesTheNameAndSkinRefusesBadNamesAndReverts() {
		assertTrue(morph("Homelander").contains("[actionbar] Морф: Homelander"));
		assertTrue(drawnSoon("dynamic/boys_morph_"), game.lastDrawn::toString);
		assertTrue(run("look names").contains("Dev: name tag \"Homelander\""));
		// A name with a space and "!" is refused, and the earlier morph stays.
		assertTrue(morph("bad name!").contains("[actionbar] Введи ник игрока"));
		assertEquals("Homelander", MorphManager.getMorphedName(game.player));
		// The click at (250, 130) restores the player's own look. The vanilla player texture is
		// drawn again.
		assertTrue(run("press r", "click 250 130").contains("[actionbar] Обычный облик: "));
		assertFalse(MorphManager.isMorphed(game.player));
		assertTrue(drawnSoon("textures/entity/player"), game.lastDrawn::toString);
	}

	// Bob has no skin on the profile server, so the morph starts from the target's skin.
	@Test
	void aPlayerWithNoSkinOfHisOwnStillTakesTheTargetsSkin() {
		ServerPlayer bob = game.join(new User("Bob").m_92548_(), 0);
		MorphManager.applyMorph(bob, "Homelander");
		// The dynamic texture name carries Bob's UUID without dashes.
		assertTrue(drawnSoon("dynamic/boys_morph_" + bob.m_20148_().toString().replace("-", "")), game.lastDrawn::toString);
		// Bob leaves so that later tests see only Dev.
		run("leave Bob");
	}

	@Test
	void chatLinesCarryTheMorphElseTheHeroElseTheAccountName() {
		// A blank name clears the hero name, so chat shows the account name.
		run("/name ' '");
		assertTrue(run("chat hi").contains("[chat] <Dev> hi"));
		run("/name Red Fox");
		assertTrue(run("chat hi").contains("[chat] <Red Fox> hi"));
		// A morph name outranks the hero name in chat.
		morph("Steve");
		assertTrue(run("chat hi").contains("[chat] <Steve> hi"));
	}

	@Test
	void theVirusTakesThePowerAndRevertsTheMorph() {
		morph("Alex");
		// After 46 ticks The Virus takes the power on server and client and reverts the morph.
		String out = run("/give @s boys:the_virus", "use", "tick 46");
		assertTrue(out.contains("[chat] The Virus забрал суперсилу"), out);
		assertFalse(vars().have_power);
		assertEquals("", vars(game.localPlayer()).power);
		assertFalse(MorphManager.isMorphed(game.player));
	}
}
