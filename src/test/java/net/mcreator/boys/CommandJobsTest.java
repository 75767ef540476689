/*
 * Types lines into Play's shared game to check loading and the jobs started by chat commands.
 * Loading covers the effect registry, the creative tab, key mappings, the packet channel's codecs
 * and the command tree. Commands cover /superpower, the superhero name commands, the hero menu and
 * the laser editor. The screen tests click at fixed coordinates, so they depend on the button
 * layout of HeroMenuScreen and LaserConfigScreen. Internals with no public accessor are read
 * through the reflective field helper.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.mcreator.boys.client.HeroMenuScreen;
import net.mcreator.boys.client.LaserConfigScreen;
import net.mcreator.boys.init.BoysModTabs;
import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

// Jobs 1-5: loading, and what a player starts from a command.
class CommandJobsTest extends Play {
	/**
	 * Looks the field up only on the owner's own runtime class, not its superclasses, so a name
	 * declared higher up throws NoSuchFieldException. setAccessible lets private fields be read.
	 */
	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void loadFillsRegistriesTabKeysChannelAndCommands() throws ReflectiveOperationException {
		// Each id is passed as the failure message, so a failure names the missing effect.
		for (String id : List.of("temporary_v", "speed", "invisibility", "water", "lasers", "flight", "kaboom", "immortality", "morph", "beam", "super_senses"))
			assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("boys", id)), id);
		Set<String> tab = BoysModTabs.CT.get().m_260957_().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).collect(Collectors.toSet());
		assertEquals(Set.of("boys:compound_v", "boys:temporary_v", "boys:the_virus"), tab);
		// Maps each key mapping's name to its key code. Collectors.toMap throws if two mappings
		// share a name.
		Map<String, Integer> keys = ModLoader.KEY_MAPPINGS.stream().collect(Collectors.toMap(KeyMapping::m_90860_, k -> k.getKey().m_84873_()));
		assertEquals(Map.of("key.boys.superpower", 82, "key.boys.timeslow", 71, "key.boys.toggle_hero_hud", 72, "key.boys.impact_charge", 1), keys);
		// Counts the codecs registered on the channel, so this number must change whenever a
		// message type is added or removed.
		assertEquals(24, ((Map<?, ?>) field(BoysMod.PACKET_HANDLER, "codecs")).size());
		// Reads the children map of the dispatcher's root node, keyed by each top-level command's
		// literal name.
		Map<?, ?> commands = (Map<?, ?>) field(field(game.commands.m_82094_(), "root"), "children");
		assertTrue(commands.keySet().containsAll(List.of("superpower", "superhero_name_set", "name", "hero", "laser_editor", "laser_config", "lasers")));
	}

	@Test
	void superpowerCommandGrantsPowerOrComboOrGivesTheHint() {
		// The alias "fly" is stored as the canonical id "flight".
		assertTrue(run("/superpower fly").contains("[chat] Получена способность - ПОЛЕТ"));
		assertEquals("flight", vars().power);
		// Commas and spaces both separate names, the Russian alias is accepted and the order is
		// kept. The result is stored as a combo: string of canonical ids.
		assertTrue(run("/superpower combo speed, лазер invis").contains("[chat] Комбо готово: R+1 СУПЕРСКОРОСТЬ, R+2 ЛАЗЕРЫ, R+3 НЕВИДИМОСТЬ"));
		assertEquals("combo:speed,lasers,invisibility", vars().power);
		// A combo with no known power is refused with a hint. The earlier combo stays, as the
		// client-side copy checked next shows.
		assertTrue(run("/superpower combo nothing known").contains("[chat] Комбо пустое. Пример: /superpower combo speed lasers flight"));
		assertEquals("combo:speed,lasers,invisibility", vars(game.localPlayer()).power);
	}

	@Test
	void superheroNameIsCleanedStoredAndShownOnTheNameTag() {
		// The surrounding quotes, the run of spaces and the trailing <Dev> tag are all stripped
		// before the name is stored and echoed.
		assertTrue(run("/superhero_name_set  \"Red   Fox\" <Dev>").contains("[chat] Имя изменено на Red Fox"));
		assertEquals("Red Fox", vars(game.localPlayer()).superhero_name);
		// The name tag picks up the stored name after one tick.
		assertTrue(run("tick", "look names").contains("Dev: name tag \"Red Fox\""));
		// A quoted blank name resets the stored name to "", and the tag falls back to the account
		// name Dev.
		assertTrue(run("/name ' '").contains("[chat] Имя сброшено"));
		assertEquals("", vars().superhero_name);
		assertTrue(run("tick", "look names").contains("Dev: name tag \"Dev\""));
	}

	@Test
	void heroMenuButtonsGrantPowersAndCloseButtonCloses() {
		run("/hero");
		// f_91080_ holds the menu opened by /hero.
		assertInstanceOf(HeroMenuScreen.class, game.mc.f_91080_);
		// The button at (100, 200) grants speed and closes the menu, which leaves f_91080_ null.
		run("click 100 200");
		assertEquals("speed", vars().power);
		assertNull(game.mc.f_91080_);
		// The button at (100, 305) grants the ready combo of speed, lasers and flight.
		run("/hero", "click 100 305");
		assertEquals("combo:speed,lasers,flight", vars().power);
		// The button at (300, 345) only closes the menu.
		run("/hero", "click 300 345");
		assertNull(game.mc.f_91080_);
	}

	@Test
	void laserEditorSavesOffsetsKeptOnRespawnAndResets() {
		run("/lasers");
		assertInstanceOf(LaserConfigScreen.class, game.mc.f_91080_);
		// Slider to 5 cells apart, then the pair dragged right (centre clamped to 4.5) and up to row 1.
		run("click 252 204", "drag 150 100 258 47", "click 150 230");
		// The saved offsets live in persistent data and must come through death and respawn.
		run("kill player", "respawn");
		CompoundTag saved = game.player.getPersistentData().m_128469_("boys_laser_offsets");
		// The two horizontal offsets are 0.245 - (-0.105) = 0.35 apart, five steps of 0.07. The
		// default pair of ±0.105 is three steps apart.
		assertEquals(-0.105, saved.m_128459_("left_horizontal"), 1e-9);
		assertEquals(0.245, saved.m_128459_("right_horizontal"), 1e-9);
		assertEquals(0.175, saved.m_128459_("right_vertical"), 1e-9);
		// /laser_editor opens the same screen. The click at (250, 230) resets, and the click at
		// (150, 230) saves, as in the first edit. The defaults of 0.105 and 0.035 come back.
		run("/laser_editor", "click 250 230", "click 150 230");
		saved = game.player.getPersistentData().m_128469_("boys_laser_offsets");
		assertEquals(0.105, saved.m_128459_("right_horizontal"), 1e-9);
		assertEquals(0.035, saved.m_128459_("left_vertical"), 1e-9);
	}
}
