/*
 * Checks the name cleaning shared by /name, /superhero_name_set and chat. Quotes and runs of
 * spaces are dropped, as is a <...> tag together with what follows it. A name left blank resets to
 * the account name.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.client.main.Game;

class SuperheroNameRulesTest {
	static final Game g = Game.start();

	static BoysModVariables.PlayerVariables vars() {
		return g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	@Test
	void nameIsCleanedAndABlankOneResets() {
		// The trailing "<Dev> says" is dropped too.
		assertTrue(g.run("/name \"Red  Fox\"  <Dev> says").contains("[chat] Имя изменено на Red Fox"));
		assertEquals("Red Fox", vars().superhero_name);
		// Quotes and spaces alone clean to blank, which resets the name.
		assertTrue(g.run("/superhero_name_set ' \"  '").contains("[chat] Имя сброшено"));
		assertEquals("", vars().superhero_name);
	}

	@Test
	void chatShowsTheCleanedHeroNameElseTheAccountName() {
		// A raw stored name is cleaned again at chat time.
		vars().superhero_name = "Hero  Man <Dev>";
		assertTrue(g.run("chat hi").contains("[chat] <Hero Man> hi"));
		vars().superhero_name = " '' ";
		assertTrue(g.run("chat hi").contains("[chat] <Dev> hi"));
	}
}
