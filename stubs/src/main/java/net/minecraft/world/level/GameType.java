// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
	SURVIVAL, CREATIVE, SPECTATOR;

	public void m_46398_(Abilities abilities) {
		abilities.f_35936_ = this == CREATIVE || this == SPECTATOR;
		abilities.f_35934_ = abilities.f_35936_;
		if (this != CREATIVE)
			abilities.f_35935_ = this == SPECTATOR;
	}
}
