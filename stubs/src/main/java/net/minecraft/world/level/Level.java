// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Blocks live in a map (air where absent), entities in a list; sounds, particles and level events are only counted.
public abstract class Level implements LevelAccessor {
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	public final boolean f_46443_;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final DamageSources f_268497_ = new DamageSources();
	public long gameTime;
	public int soundCount, particleCount, levelEventCount;

	protected Level() {
		f_46443_ = !(this instanceof ServerLevel);
	}

	public boolean m_5776_() {
		return f_46443_;
	}

	public MinecraftServer m_7654_() {
		return null;
	}

	public long m_46467_() {
		return gameTime;
	}

	public DamageSources m_269111_() {
		return f_268497_;
	}

	/**
	 * Only the build height is checked, fixed at -64 to 320, while the real check also bounds x
	 * and z and takes heights from the dimension.
	 */
	public boolean m_46749_(BlockPos pos) {
		return pos.m_123342_() >= -64 && pos.m_123342_() < 320;
	}

	// Every chunk is loaded; unlike m_46749_, the build height is not checked.
	public boolean m_46805_(BlockPos pos) {
		return true;
	}

	public BlockState m_8055_(BlockPos pos) {
		BlockState state = blocks.get(pos);
		return state == null ? Blocks.f_50016_.m_49966_() : state;
	}

	/**
	 * Flags are ignored: no neighbour updates, client sync or block callbacks happen here, unlike
	 * the real method.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (!m_46749_(pos) || m_8055_(pos) == state)
			return false;
		if (state.m_60795_())
			blocks.remove(pos);
		else
			blocks.put(pos.m_7949_(), state);
		return true;
	}

	public boolean m_46597_(BlockPos pos, BlockState state) {
		return m_7731_(pos, state, 3);
	}

	/**
	 * The drop flag and the breaker are ignored, so no items fall, unlike the real method.
	 */
	public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = m_8055_(pos);
		if (state.m_60795_())
			return false;
		m_46796_(2001, pos, Block.m_49956_(state));
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	public void m_46796_(int type, BlockPos pos, int data) {
		levelEventCount++;
	}

	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		soundCount++;
	}

	/**
	 * The interaction is ignored, no Forge ExplosionEvent.Start is posted and no finishing step
	 * runs, unlike the real method.
	 */
	public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		Explosion explosion = new Explosion(this, source, x, y, z, radius);
		explosion.m_46061_();
		return explosion;
	}

	/**
	 * Always accepts, even a repeat of an entity already in the list, whereas the real method
	 * posts a Forge join event and can refuse.
	 */
	public boolean m_7967_(Entity entity) {
		entities.add(entity);
		return true;
	}

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
		return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities)
			if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
				found.add(type.cast(e));
		return found;
	}

	public Entity m_6815_(int id) {
		for (Entity e : entities)
			if (e.m_19879_() == id && !e.m_213877_())
				return e;
		return null;
	}

	public List<? extends Player> m_6907_() {
		List<Player> players = new ArrayList<>();
		for (Entity e : entities)
			if (e instanceof Player p && !e.m_213877_())
				players.add(p);
		return players;
	}

	public Player m_46003_(UUID id) {
		for (Player p : m_6907_())
			if (p.m_20148_().equals(id))
				return p;
		return null;
	}

	// Whole-cube boxes of the colliding blocks a box overlaps (stand-in of the collision shape query).
	public List<AABB> collisionBoxes(AABB box) {
		List<AABB> found = new ArrayList<>();
		for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
			if (!m_8055_(pos).m_60812_(this, pos).m_83281_())
				found.add(new AABB(pos));
		return found;
	}

	// Walks the ray block by block and stops at the first block the context accepts.
	public BlockHitResult m_45547_(ClipContext ctx) {
		Vec3 from = ctx.m_45702_(), d = ctx.m_45693_().m_82546_(from);
		double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_};
		int[] cell = new int[3], step = new int[3];
		double[] next = new double[3], delta = new double[3];
		int axis = Math.abs(v[0]) >= Math.abs(v[1]) ? (Math.abs(v[0]) >= Math.abs(v[2]) ? 0 : 2) : (Math.abs(v[1]) >= Math.abs(v[2]) ? 1 : 2);
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(o[i]);
			step[i] = (int) Math.signum(v[i]);
			delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(v[i]);
			next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i]) * delta[i];
		}
		double t = 0;
		while (t <= 1.0D) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			if (ctx.hits(m_8055_(pos)))
				return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face(axis, step[axis]), pos, false);
			axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			t = next[axis];
			next[axis] += delta[axis];
			cell[axis] += step[axis];
		}
		return BlockHitResult.m_82426_(ctx.m_45693_(), face(axis, step[axis]), BlockPos.m_274446_(ctx.m_45693_()));
	}

	private static Direction face(int axis, int step) {
		return axis == 0 ? (step > 0 ? Direction.WEST : Direction.EAST) : axis == 1 ? (step > 0 ? Direction.DOWN : Direction.UP) : (step > 0 ? Direction.NORTH : Direction.SOUTH);
	}

	public enum ExplosionInteraction {
		NONE
	}
}
