/*
 * Checks what server ticks, damage and client frames run. That covers active powers applying
 * effects and hurting mobs, wounds and blood, HUD text and slide, the model pose while running,
 * and the render types for lasers, senses outlines, invisibility fades and beam glow. Client
 * output is read from game.lastDrawn, keyed by render type, and game.lastGui.drawnText. Texture
 * counts come from the texture manager's private map, so tests can check that replaced dynamic
 * textures are released.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.client.AbilityHudClient;
import net.mcreator.boys.client.BeamSkinGlowRenderer;
import net.mcreator.boys.client.LaserBeamRenderer;
import net.mcreator.boys.client.WoundVisualRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

// Jobs 12, 14, 18, 19: what the game's ticks, damage and frames run.
class TickJobsTest extends Play {
	/**
	 * True if any render type recorded in lastDrawn contains part.
	 */
	private static boolean drawn(String part) {
		return game.lastDrawn.keySet().stream().anyMatch(type -> type.contains(part));
	}

	// Textures the texture manager holds under a location containing part.
	private static long textures(String part) throws ReflectiveOperationException {
		// f_118468_ is read by reflection and its keys are filtered by path substring.
		Field byPath = TextureManager.class.getDeclaredField("f_118468_");
		byPath.setAccessible(true);
		return ((Map<ResourceLocation, ?>) byPath.get(game.mc.m_91097_())).keySet().stream().filter(location -> location.m_135815_().contains(part)).count();
	}

	@Test
	void activePowersWorkEveryTick() {
		run("/tp 0 64 0", "turn 0 0");
		LivingEntity ahead = zombie("~ ~ ~6");
		// Slots 1–4 turn on senses, immortality, water and lasers. Within 5 ticks the lasers hurt
		// the zombie six ahead, and three vanilla effects are present.
		run("/superpower combo senses immortal water lasers", "press r", "press 1", "press 2", "press 3", "press 4", "tick 5");
		assertTrue(ahead.m_21223_() < 20);
		assertTrue(game.player.m_20147_());
		for (MobEffect effect : List.of(MobEffects.f_19611_, MobEffects.f_19608_, MobEffects.f_19605_))
			assertNotNull(game.player.m_21124_(effect), effect::toString);
		// A sidestep to the left goes further with speed: 2.00 without it.
		run("/superpower speed", "press r", "/tp 0.5 64 0.5", "hold left", "tick 6", "release left", "tick 3");
		// Starting from x 0.5, a sidestep past 3.0 means more than 2.5 blocks, against 2.00
		// without speed.
		assertTrue(game.player.m_20185_() > 3.0, () -> "x " + game.player.m_20185_());
	}

	@Test
	void damageLeavesWoundsAndBloodThatDeathAndRespawnClear() {
		run("/superpower water", "/tp 0 64 0", "tick 20");
		LivingEntity mob = zombie("~1 ~ ~");
		int particles = game.level.particleCount;
		// Damage adds wounds to the mob and spawns particles.
		run("hurt mob 4");
		assertTrue(WoundVisualRenderer.hasWounds(mob.m_19879_()));
		assertTrue(game.level.particleCount > particles);
		// The mob's death clears its wounds.
		run("kill mob");
		assertFalse(WoundVisualRenderer.hasWounds(mob.m_19879_()));
		run("hurt player 4");
		// The id is taken before respawn, and both the old and new ids must be clear afterwards.
		int id = game.player.m_19879_();
		assertTrue(WoundVisualRenderer.hasWounds(id));
		assertTrue(drawn("boys_wound"), game.lastDrawn::toString);
		run("kill player", "respawn");
		assertFalse(WoundVisualRenderer.hasWounds(id) || WoundVisualRenderer.hasWounds(game.player.m_19879_()));
	}

	@Test
	void hudDrawsPowerToastComboIconsAndBeamChargeAndHSlidesItAway() throws ReflectiveOperationException {
		run("/superpower speed", "press r");
		// A single power shows its name, its state and the activation toast.
		assertTrue(game.lastGui.drawnText.containsAll(List.of("СУПЕРСКОРОСТЬ", "АКТИВНО", "АКТИВАЦИЯ: СУПЕРСКОРОСТЬ")), game.lastGui.drawnText::toString);
		run("/superpower combo speed flight", "press r");
		// A combo shows slot numbers and the R+1..9 hint.
		assertTrue(game.lastGui.drawnText.containsAll(List.of("КОМБО", "1", "2", "R+1..9 ВКЛ")), game.lastGui.drawnText::toString);
		run("/superpower beam", "hold r", "tick 30");
		// Partway through the charge, the HUD shows a two-digit percentage from 10 to 99.
		assertTrue(game.lastGui.drawnText.stream().anyMatch(text -> text.matches("ЗАРЯД [1-9]\\d%")), game.lastGui.drawnText::toString);
		run("release r");
		// hudSlide is private static, so it is read by reflection. H slides the HUD to 1.0 and
		// back to 0.0, each within 12 ticks.
		Field slide = AbilityHudClient.class.getDeclaredField("hudSlide");
		slide.setAccessible(true);
		run("press h", "tick 12");
		assertEquals(1.0F, slide.getFloat(null));
		run("press h", "tick 12");
		assertEquals(0.0F, slide.getFloat(null));
	}

	@Test
	void theHeroPoseIsOnTheModelAsItIsDrawn() throws InterruptedException {
		// The laser and beam poses of earlier tests last up to 260 ms of wall-clock time.
		Thread.sleep(300);
		// A one-element array lets the listener lambda write the value.
		float[] arms = new float[1];
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLivingEvent.Post.class, event -> {
			// Adds f_104203_ of f_102811_ and f_102812_ on the local player's humanoid model.
			if (event.getEntity() == game.localPlayer() && event.getRenderer().m_7200_() instanceof HumanoidModel<?> model)
				arms[0] = model.f_102811_.f_104203_ + model.f_102812_.f_104203_;
		});
		// Running forward with speed for 5 ticks gives the pose being measured.
		run("/tp 0 64 0", "/superpower speed", "press r", "tick 10", "hold forward", "tick 5");
		assertEquals(-1.3F, arms[0], 0.01F, "the running arms swing about -0.65 each");
	}

	@Test
	void framesDrawLaserBeamsAndSensesOutlineAndFadeTheInvisibleHero() {
		run("/tp 0 64 0", "turn 0 0");
		zombie("~8 ~ ~");
		// The lasers and senses slots are on, with a zombie eight blocks east.
		run("/superpower combo lasers senses", "press r", "press 1", "press 2", "tick 6");
		assertTrue(LaserBeamRenderer.isBeamVisible(game.player.m_20148_()));
		// Lightning for the laser, an outline for senses, and the player skin still drawn.
		assertTrue(drawn("lightning") && drawn("outline ") && drawn("textures/entity/player"), game.lastDrawn::toString);
		run("/superpower invis", "press r", "tick 5");
		// While invisible the player texture is not drawn, and vanilla f_19609_ is applied.
		assertFalse(drawn("textures/entity/player"), game.lastDrawn::toString);
		assertNotNull(game.player.m_21124_(MobEffects.f_19609_));
		// Damage while invisible, followed by turning invisibility off, must print no "[error]"
		// line.
		String out = run("hurt player 2", "tick 15", "press r", "tick 5");
		assertFalse(out.contains("[error]"), "every frame completes once the hero shows again: " + out);
	}

	@Test
	void woundAndFadeTexturesReplacedByNewOnesAreReleased() throws ReflectiveOperationException {
		run("/superpower water", "/tp 0 64 0", "tick 20");
		// Baseline counts before new textures are made.
		long wounds = textures("boys_wound"), fades = textures("boys_invisibility");
		run("hurt player 1", "tick 10", "hurt player 1", "tick 10", "hurt player 1", "tick 10");
		// Three hits 10 ticks apart leave at most one extra wound texture.
		assertTrue(textures("boys_wound") <= wounds + 1, "one wound texture at a time");
		run("/superpower invis", "press r", "tick 5", "press r", "tick 20");
		// Toggling invisibility leaves at most one extra fade texture.
		assertTrue(textures("boys_invisibility") <= fades + 1, "one fade texture at a time");
	}

	@Test
	void anEndedBeamGlowRestoresTheSkinAndReleasesItsTexture() throws Exception {
		UUID id = game.player.m_20148_();
		// Released early, the charge sends no stop: the glow runs out 260 ms after its last update.
		run("/superpower beam", "hold r", "tick 10", "release r");
		Thread.sleep(300);
		// Read before the next frame, as the pose code reads it.
		assertEquals(0.0F, BeamSkinGlowRenderer.chargeProgress(id));
		// After a frame, the player's skin location no longer contains "boys_beam".
		run("tick");
		assertFalse(game.mc.m_91403_().m_104949_(id).m_105337_().m_135815_().contains("boys_beam"));
		// A second short charge also expires and leaves no beam texture behind.
		run("hold r", "tick 10", "release r");
		Thread.sleep(300);
		run("tick");
		assertEquals(0, textures("boys_beam"));
	}
}
