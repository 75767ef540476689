/*
 * Builds a fixed table from power names to boys effect ids. It registers one AbilityMobEffect per
 * entry plus a separate temporary_v effect, and offers lookups in both directions between power
 * names and effects. Registration calls colorForPower and displayNameForPower for each key.
 * effectForPower first passes its input through PowerHelper.normalizePower. Lookups read
 * ForgeRegistries on each call, so they only resolve after MOB_EFFECTS registration has run.
 */
package net.mcreator.boys.init;

import java.util.LinkedHashMap;
import java.util.Map;

import net.mcreator.boys.potion.AbilityMobEffect;
import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "boys", bus = Mod.EventBusSubscriber.Bus.MOD)
public class BoysExtraMobEffects {
	/**
	 * Same path as the temporary_v item in BoysExtraItems, but it lives in the mob effect
	 * registry, so the two do not clash.
	 */
	public static final ResourceLocation TEMPORARY_V_ID = new ResourceLocation("boys", "temporary_v");
	/**
	 * Filled during static initialisation, before any register event can read it.
	 */
	public static final Map<String, ResourceLocation> POWER_EFFECT_IDS = createPowerEffectIds();

	@SubscribeEvent
	public static void registerMobEffects(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.MOB_EFFECTS, helper -> {
			// temporary_v uses the same colour value as the default branch of colorForPower.
			helper.register(TEMPORARY_V_ID, new AbilityMobEffect("temporary_v", 15905573, "Temporary V"));
			// LinkedHashMap iterates in insertion order, so effects register in the order
			// createPowerEffectIds lists them.
			for (Map.Entry<String, ResourceLocation> entry : POWER_EFFECT_IDS.entrySet())
				helper.register(entry.getValue(), new AbilityMobEffect(entry.getKey(), colorForPower(entry.getKey()), displayNameForPower(entry.getKey())));
		});
	}

	public static MobEffect temporaryV() {
		return ForgeRegistries.MOB_EFFECTS.getValue(TEMPORARY_V_ID);
	}

	/**
	 * An unknown name returns null without touching the registry. For example, a name that
	 * normalises to "kaboom" resolves boys:kaboom.
	 */
	public static MobEffect effectForPower(String power) {
		ResourceLocation id = POWER_EFFECT_IDS.get(PowerHelper.normalizePower(power));
		return id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
	}

	/**
	 * Reads the power stored in the effect itself. Any other effect type, or null, gives an empty
	 * string, and the temporary_v effect gives "temporary_v".
	 */
	public static String powerForEffect(MobEffect effect) {
		if (effect instanceof AbilityMobEffect abilityEffect)
			return abilityEffect.power();
		return "";
	}

	/**
	 * A key added here also needs a case in colorForPower and displayNameForPower, or it falls
	 * back to their defaults.
	 */
	private static Map<String, ResourceLocation> createPowerEffectIds() {
		Map<String, ResourceLocation> ids = new LinkedHashMap<>();
		ids.put("speed", new ResourceLocation("boys", "speed"));
		ids.put("invisibility", new ResourceLocation("boys", "invisibility"));
		ids.put("water", new ResourceLocation("boys", "water"));
		ids.put("lasers", new ResourceLocation("boys", "lasers"));
		ids.put("flight", new ResourceLocation("boys", "flight"));
		ids.put("kaboom", new ResourceLocation("boys", "kaboom"));
		ids.put("immortality", new ResourceLocation("boys", "immortality"));
		ids.put("morph", new ResourceLocation("boys", "morph"));
		ids.put("beam", new ResourceLocation("boys", "beam"));
		ids.put("super_senses", new ResourceLocation("boys", "super_senses"));
		return ids;
	}

	/**
	 * A power name without its own case gets the fallback colour, which is also used for
	 * temporary_v.
	 */
	private static int colorForPower(String power) {
		return switch (power) {
			case "speed" -> 15257930;
			case "lasers" -> 16724016;
			case "flight" -> 7653375;
			case "water" -> 2792959;
			case "invisibility" -> 11075569;
			case "immortality" -> 16773280;
			case "beam" -> 16765466;
			case "morph" -> 16747220;
			case "super_senses" -> 12122111;
			case "kaboom" -> 16738877;
			default -> 15905573;
		};
	}

	/**
	 * Names outside the table are shown as the upper-cased power name.
	 */
	private static String displayNameForPower(String power) {
		return switch (power) {
			case "speed" -> "СУПЕРСКОРОСТЬ";
			case "invisibility" -> "НЕВИДИМОСТЬ";
			case "water" -> "ВОДА";
			case "lasers" -> "ЛАЗЕРЫ";
			case "flight" -> "ПОЛЕТ";
			case "kaboom" -> "КАБУМ";
			case "immortality" -> "БЕССМЕРТИЕ";
			case "morph" -> "МОРФ";
			case "beam" -> "ИМПУЛЬС";
			case "super_senses" -> "СУПЕРЧУВСТВА";
			default -> power == null ? "" : power.toUpperCase();
		};
	}
}
