// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource m_216327_() {
		Random random = new Random();
		return new RandomSource() {
			public int m_188502_() {
				return random.nextInt();
			}

			public int m_188503_(int bound) {
				return random.nextInt(bound);
			}

			public float m_188501_() {
				return random.nextFloat();
			}
		};
	}

	int m_188502_();

	int m_188503_(int bound);

	float m_188501_();
}
