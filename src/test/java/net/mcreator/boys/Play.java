package net.mcreator.boys;

import org.junit.jupiter.api.BeforeEach;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.client.main.Game;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// The stand-in game as the launcher starts it (one per JVM, so one per test class), played through typed lines.
abstract class Play {
	static final Game game = Game.start();

	static {
		game.pace = false;
	}

	// Each test starts in the world with no screen open and no key held, whatever the last one left.
	@BeforeEach
	void letGo() {
		game.mc.m_91152_(null);
		for (String key : new String[] {"rmb", "r", "g", "h", "1", "2", "space", "shift", "ctrl", "forward", "back", "left"})
			run("release " + key);
	}

	static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines)
			out.append(game.run(line));
		return out.toString();
	}

	static BoysModVariables.PlayerVariables vars(Player player) {
		return player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	static BoysModVariables.PlayerVariables vars() {
		return vars(game.player);
	}

	static LivingEntity zombie(String at) {
		String out = run("/summon minecraft:zombie " + at);
		return (LivingEntity) game.level.m_6815_(Integer.parseInt(out.replaceAll("(?s).*\\(id (\\d+)\\).*", "$1")));
	}
}
