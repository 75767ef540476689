// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
	public DustParticleOptions(Vector3f color, float scale) {
	}
}
