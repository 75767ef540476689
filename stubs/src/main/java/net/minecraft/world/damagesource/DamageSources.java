// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	/**
	 * Each call makes a new source, where the game returns one cached source.
	 */
	public DamageSource m_269425_() {
		return new DamageSource("magic", null, null);
	}

	public DamageSource m_268989_() {
		return new DamageSource("fall", null, null);
	}

	public DamageSource m_269264_() {
		return new DamageSource("generic", null, null);
	}

	public DamageSource m_269075_(Player attacker) {
		return new DamageSource("player", attacker, attacker);
	}

	public DamageSource m_269036_(Entity direct, Entity causing) {
		return new DamageSource(causing != null ? "explosion.player" : "explosion", direct, causing);
	}
}
