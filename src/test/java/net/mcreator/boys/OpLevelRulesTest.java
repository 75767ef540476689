/*
 * Checks that a player at permission level 0 gets no power from /superpower, the hero menu or the
 * menu's packet, yet may still set a superhero name.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.HeroMenuSelectPowerMessage;
import net.minecraft.client.main.Game;

class OpLevelRulesTest {
	@Test
	void levelZeroPlayerGetsNoPowerOrHeroMenuButMayNameHimself() {
		Game g = Game.start();
		g.player.setPermissionLevel(0);
		g.run("/superpower fly");
		g.run("/superpower combo speed fly");
		g.run("/hero");
		g.run("tick");
		// /hero opens no menu at level 0.
		assertNull(g.mc.f_91080_);
		// The server checks the level itself: the packet sent with no menu open is refused with a
		// chat line.
		BoysMod.PACKET_HANDLER.sendToServer(new HeroMenuSelectPowerMessage("fly"));
		assertTrue(g.run("tick").contains("[chat] ВЫБОР СПОСОБНОСТЕЙ ДОСТУПЕН ТОЛЬКО АДМИНАМ"));
		BoysModVariables.PlayerVariables vars = g.player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
		assertFalse(vars.have_power);
		assertEquals("", vars.power);
		// Naming has no level requirement.
		assertTrue(g.run("/name Bob").contains("[chat] Имя изменено на Bob"));
	}
}
