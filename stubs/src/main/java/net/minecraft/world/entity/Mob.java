// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

// A mob without AI: it only falls, gets pushed and takes damage.
public class Mob extends LivingEntity {
	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}
}
