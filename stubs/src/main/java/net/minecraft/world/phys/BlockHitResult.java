// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final BlockPos f_82411_;
	private final boolean f_82412_;

	/**
	 * Direction and inside are dropped here, unlike Minecraft, which keeps them.
	 */
	public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
		this(false, location, direction, pos);
	}

	private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos) {
		super(location);
		f_82412_ = miss;
		f_82411_ = pos;
	}

	public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
		return new BlockHitResult(true, location, direction, pos);
	}

	public BlockPos m_82425_() {
		return f_82411_;
	}

	public Type m_6662_() {
		return f_82412_ ? Type.MISS : Type.BLOCK;
	}
}
