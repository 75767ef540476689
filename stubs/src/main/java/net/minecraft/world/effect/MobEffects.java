// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
	public static final MobEffect f_19593_ = m_19623_("dolphins_grace", MobEffectCategory.BENEFICIAL, 8954814);
	public static final MobEffect f_19596_ = m_19623_("speed", MobEffectCategory.BENEFICIAL, 8171462);
	public static final MobEffect f_19597_ = m_19623_("slowness", MobEffectCategory.HARMFUL, 5926017);
	public static final MobEffect f_19598_ = m_19623_("haste", MobEffectCategory.BENEFICIAL, 14270531);
	public static final MobEffect f_19600_ = m_19623_("strength", MobEffectCategory.BENEFICIAL, 9643043);
	public static final MobEffect f_19604_ = m_19623_("nausea", MobEffectCategory.HARMFUL, 5578058);
	public static final MobEffect f_19605_ = m_19623_("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
	public static final MobEffect f_19606_ = m_19623_("resistance", MobEffectCategory.BENEFICIAL, 10044730);
	public static final MobEffect f_19607_ = m_19623_("fire_resistance", MobEffectCategory.BENEFICIAL, 14981690);
	public static final MobEffect f_19608_ = m_19623_("water_breathing", MobEffectCategory.BENEFICIAL, 3035801);
	public static final MobEffect f_19609_ = m_19623_("invisibility", MobEffectCategory.BENEFICIAL, 8356754);
	public static final MobEffect f_19611_ = m_19623_("night_vision", MobEffectCategory.BENEFICIAL, 2039713);

	private static MobEffect m_19623_(String name, MobEffectCategory category, int color) {
		// The category and color are dropped by the MobEffect constructor in this stub, unlike
		// Minecraft, which keeps both.
		MobEffect effect = new MobEffect(category, color);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(name), effect);
		return effect;
	}
}
