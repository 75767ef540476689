// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
	private final Block f_60608_;
	private final FluidState fluidState;

	public BlockState(Block block) {
		f_60608_ = block;
		fluidState = new FluidState(!block.liquid);
	}

	public Block m_60734_() {
		return f_60608_;
	}

	public boolean m_60795_() {
		return f_60608_ == Blocks.f_50016_;
	}

	/**
	 * Always false in this stub, unlike Minecraft, where a state whose block makes a block entity
	 * gives true.
	 */
	public boolean m_155947_() {
		return false;
	}

	public FluidState m_60819_() {
		return fluidState;
	}

	public float m_60800_(BlockGetter level, BlockPos pos) {
		return f_60608_.destroyTime;
	}

	public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
		return f_60608_.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
	}

	@Override
	public String toString() {
		return "Block{" + ForgeRegistries.BLOCKS.getKey(f_60608_) + "}";
	}
}
