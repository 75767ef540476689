// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
	public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
	}
}
