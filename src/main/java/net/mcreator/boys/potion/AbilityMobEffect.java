/*
 * A beneficial mob effect tied to one power string, with a fixed display text. That text is turned
 * into a Component once in the constructor and is returned by the overriding method m_19482_.
 */
package net.mcreator.boys.potion;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AbilityMobEffect extends MobEffect {
	private final String power;
	private final Component displayName;

	public AbilityMobEffect(String power, int color, String displayName) {
		super(MobEffectCategory.BENEFICIAL, color);
		this.power = power;
		this.displayName = Component.m_237113_(displayName);
	}

	public String power() {
		return power;
	}

	@Override
	public Component m_19482_() {
		return this.displayName;
	}
}
