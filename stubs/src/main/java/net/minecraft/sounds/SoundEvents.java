// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11668_ = register("block.anvil.land");
	public static final SoundEvent f_11736_ = register("block.beacon.activate");
	public static final SoundEvent f_11739_ = register("block.beacon.power_select");
	public static final SoundEvent f_11774_ = register("block.bubble_column.upwards_ambient");
	public static final SoundEvent f_11874_ = register("item.firecharge.use");
	public static final SoundEvent f_11886_ = register("item.elytra.flying");
	public static final SoundEvent f_11908_ = register("entity.generic.big_fall");
	public static final SoundEvent f_11909_ = register("entity.generic.burn");
	public static final SoundEvent f_11913_ = register("entity.generic.explode");
	public static final SoundEvent f_11983_ = register("block.glass.break");
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
	public static final SoundEvent f_12314_ = register("entity.player.attack.knockback");
	public static final SoundEvent f_12374_ = register("block.redstone_torch.burnout");
	public static final SoundEvent f_12376_ = register("block.respawn_anchor.charge");
	public static final SoundEvent f_12517_ = register("item.trident.riptide_1");
	public static final SoundEvent f_12518_ = register("item.trident.riptide_2");
	public static final SoundEvent f_12599_ = register("entity.zombie.attack_wooden_door");
	public static final SoundEvent f_12600_ = register("entity.zombie.attack_iron_door");
	public static final SoundEvent f_12601_ = register("entity.zombie.break_wooden_door");
	public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");

	private static SoundEvent register(String name) {
		// Nothing is registered in this stub, unlike Minecraft, which adds each event to the sound
		// event registry.
		return SoundEvent.m_262824_(new ResourceLocation(name));
	}
}
