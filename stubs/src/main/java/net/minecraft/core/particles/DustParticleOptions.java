// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.core.particles;

import java.util.Locale;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	private final float scale;

	public DustParticleOptions(Vector3f color, float scale) {
		this.color = color;
		this.scale = scale;
	}

	@Override
	public ParticleType<DustParticleOptions> m_6012_() {
		return ParticleTypes.f_123805_;
	}

	@Override
	public String m_5942_() {
		return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", m_6012_(), color.x(), color.y(), color.z(), scale);
	}
}
