// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
	protected MobEffect(MobEffectCategory category, int color) {
	}

	// Only regeneration acts per tick in the stand-in.
	public void m_6742_(LivingEntity entity, int amplifier) {
		if (this == MobEffects.f_19605_ && entity.m_21223_() < entity.m_21233_())
			entity.m_5634_(1.0F);
	}

	public boolean m_6584_(int duration, int amplifier) {
		int k = 50 >> amplifier;
		return this == MobEffects.f_19605_ && (k <= 0 || duration % k == 0);
	}

	public String m_19481_() {
		ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
		return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
	}

	public Component m_19482_() {
		return Component.m_237115_(m_19481_());
	}
}
