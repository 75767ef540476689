/*
 * Checks PowerHelper's text rules with no game running. normalizePower maps English, Russian and
 * misspelt aliases to one canonical id. parseCommandPower turns command text into a single id or a
 * combo: string. The slot helpers number combo powers from 1 and count known powers only.
 */
package net.mcreator.boys;

import static net.mcreator.boys.procedures.PowerHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class PowerNamesRulesTest {
	@Test
	void aliasesInEachLanguageNameOnePower() {
		// Aliases are trimmed and matched regardless of case, and a common misspelling is
		// included.
		String[][] aliases = {{" SPEED ", "speed"}, {"суперскорость", "speed"}, {"invis", "invisibility"}, {"invisiblity", "invisibility"},
				{"вода", "water"}, {"лазер", "lasers"}, {"Fly", "flight"}, {"полёт", "flight"}, {"boom", "kaboom"}, {"godmode", "immortality"},
				{"облик", "morph"}, {"wave", "beam"}, {"x-ray", "super_senses"}, {"чувства", "super_senses"}};
		for (String[] a : aliases) {
			assertEquals(a[1], normalizePower(a[0]), a[0]);
			assertTrue(isKnownPower(a[0]), a[0]);
		}
		// An unknown name is trimmed and lowercased but not known. Null gives "".
		assertEquals("foo", normalizePower(" Foo "));
		assertEquals("", normalizePower(null));
		assertFalse(isKnownPower("foo"));
		// containsPower compares normalized names, so "fly" finds "flight".
		assertTrue(containsPower(List.of("flight"), "fly"));
		assertFalse(containsPower(List.of("flight"), "speed"));
	}

	@Test
	void commandTextParsesToOnePowerOrACombo() {
		assertEquals("flight", parseCommandPower("  FLY "));
		// Commas and spaces both separate names, the unknown "foo" is dropped and order is kept.
		assertEquals("combo:speed,flight,lasers", parseCommandPower("combo speed, fly,foo  лазер"));
		// A "Combo:" prefix in any case, with a colon, also works.
		assertEquals("combo:invisibility,water", parseCommandPower("Combo:invis,вода"));
		// When no name is known the result is "", not an empty combo.
		assertEquals("", parseCommandPower("combo foo bar"));
		assertEquals("", parseCommandPower(null));
		// Ten known names go in and nine come out, so the tenth is dropped to fit the nine slots.
		assertEquals("combo:speed,invisibility,water,lasers,flight,kaboom,immortality,morph,beam",
				parseCommandPower("combo speed invis water lasers fly kaboom god morph beam senses"));
	}

	@Test
	void comboSlotsCountFromOneOverKnownPowersOnly() {
		String combo = "combo:speed,foo,fly,water";
		// "foo" is skipped, so fly is slot 2 and water slot 3.
		assertEquals(List.of("speed", "flight", "water"), getComboPowers(combo));
		assertEquals("speed", powerAtSlot(combo, 1));
		assertEquals("water", powerAtSlot(combo, 3));
		// Slot 0, a slot past the end and a non-combo power all give "".
		assertEquals("", powerAtSlot(combo, 0));
		assertEquals("", powerAtSlot(combo, 4));
		assertEquals("", powerAtSlot("speed", 1));
		assertEquals("R+1 СУПЕРСКОРОСТЬ, R+2 ПОЛЕТ, R+3 ВОДА", comboSlotDescription(combo));
		assertEquals("КОМБО: СУПЕРСКОРОСТЬ ПОЛЕТ ВОДА", displayName(combo));
		// A combo with no known powers shows only КОМБО.
		assertEquals("КОМБО", displayName("combo:foo"));
		// 0b110 marks slots 2 and 3, and the lowest is 2. 0b1000 is slot 4, past three powers, so
		// the result is 0.
		assertEquals(2, firstActiveComboSlot(combo, 0b110));
		assertEquals(0, firstActiveComboSlot(combo, 0b1000));
		assertEquals(0, firstActiveComboSlot(combo, 0));
	}
}
