/*
 * Decides whether a block counts as breakable interior material and, if so, breaks it with
 * particles and a sound. canShatterInterior filters by state flags, hardness, a fixed block list
 * and name fragments of the registry path. shatterInteriorBlock reruns that filter on the live
 * state, plays effects sized by isGlassLike, and then destroys the block.
 */
package net.mcreator.boys.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shared destruction helper.
 *
 * Only glass-like and decorative interior blocks can shatter; other blocks stay untouched.
 */
public class HeroDestructionHelper {
	private static final float MAX_INTERIOR_HARDNESS = 5.0F;

	public static boolean canShatterInterior(ServerLevel level, BlockPos pos, BlockState state) {
		if (level == null || pos == null || state == null) return false;
		// Three state predicates reject the block before hardness is read; the last one rejects
		// any state whose fluid state is not empty.
		if (state.m_60795_() || state.m_155947_() || !state.m_60819_().m_76178_()) return false;
		float hardness = state.m_60800_(level, pos);
		// Negative hardness and anything above 5.0 are refused, so a block of hardness 5.0 still
		// passes while 5.5 does not.
		if (hardness < 0.0F || hardness > MAX_INTERIOR_HARDNESS) return false;

		Block block = state.m_60734_();
		// Seven blocks pass directly. Six of them also appear in isGlassLike, so the seventh
		// shatters with the non-glass sound, volume and particle count.
		if (block == Blocks.f_50058_ || block == Blocks.f_50185_ || block == Blocks.f_152498_
				|| block == Blocks.f_50126_ || block == Blocks.f_50354_ || block == Blocks.f_50568_
				|| block == Blocks.f_50033_) return true;

		ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
		if (id == null) return false;
		String path = id.m_135815_();

		// Matching uses only the path and ignores the namespace, so any registered block whose
		// path fits qualifies, for example a path ending in _ice or one containing pane.
		return path.contains("glass") || path.contains("pane") || path.equals("ice") || path.endsWith("_ice")
				|| path.contains("door") || path.contains("trapdoor") || path.contains("fence_gate")
				|| path.contains("bars") || path.contains("chain") || path.contains("lantern")
				|| path.contains("torch") || path.contains("candle") || path.contains("carpet")
				|| path.contains("banner") || path.contains("flower_pot") || path.equals("cobweb")
				|| path.endsWith("_cobweb");
	}

	public static boolean shatterInteriorBlock(ServerLevel level, BlockPos pos, Entity breaker, boolean dropItems) {
		// An unloaded position returns false before the state is read.
		if (level == null || pos == null || !level.m_46749_(pos)) return false;
		BlockState state = level.m_8055_(pos);
		// The filter is rerun on the state read here, so callers need not check canShatterInterior
		// first.
		if (!canShatterInterior(level, pos, state)) return false;

		Vec3 center = Vec3.m_82512_(pos);
		level.m_46796_(2001, pos, Block.m_49956_(state));
		level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
				center.f_82479_, center.f_82480_, center.f_82481_,
				particleCountFor(state), 0.28D, 0.28D, 0.28D, 0.075D);
		// Glass-like blocks use volume 0.92 and others 0.72. Pitch is 0.86 plus 0.32 times a
		// random float from the level, so a draw of 0.5 gives 1.02.
		level.m_5594_(null, pos, isGlassLike(state) ? SoundEvents.f_11983_
						: SoundEvents.f_12601_, SoundSource.BLOCKS,
				isGlassLike(state) ? 0.92F : 0.72F, 0.86F + level.f_46441_.m_188501_() * 0.32F);
		// The block is destroyed last, after the effects have used its state; dropItems and
		// breaker are passed straight through.
		level.m_46953_(pos, dropItems, breaker);
		return true;
	}

	private static int particleCountFor(BlockState state) {
		// 18 particles for glass-like blocks, 11 for the rest.
		return isGlassLike(state) ? 18 : 11;
	}

	private static boolean isGlassLike(BlockState state) {
		Block block = state.m_60734_();
		if (block == Blocks.f_50058_ || block == Blocks.f_50185_ || block == Blocks.f_152498_
				|| block == Blocks.f_50126_ || block == Blocks.f_50354_ || block == Blocks.f_50568_) return true;
		ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
		if (id == null) return false;
		String path = id.m_135815_();
		// The same path fragments as the glass part of canShatterInterior, so the two checks agree
		// on which blocks are glass.
		return path.contains("glass") || path.contains("pane") || path.equals("ice") || path.endsWith("_ice");
	}
}
