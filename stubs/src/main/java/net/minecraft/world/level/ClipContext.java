// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
	private final Vec3 f_45682_;
	private final Vec3 f_45683_;
	private final Block f_45684_;
	private final Fluid f_45685_;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		f_45682_ = from;
		f_45683_ = to;
		f_45684_ = block;
		f_45685_ = fluid;
	}

	public Vec3 m_45702_() {
		return f_45682_;
	}

	public Vec3 m_45693_() {
		return f_45683_;
	}

	// Blocks are whole cubes here: colliders stop COLLIDER rays, any solid non-air block stops the others.
	boolean hits(BlockState state) {
		boolean fluid = !state.m_60819_().m_76178_();
		if (f_45684_ == Block.COLLIDER ? !state.m_60812_(null, null).m_83281_() : !state.m_60795_() && !fluid)
			return true;
		return fluid && f_45685_ != Fluid.NONE;
	}

	public enum Block {
		COLLIDER, OUTLINE
	}

	public enum Fluid {
		NONE
	}
}
