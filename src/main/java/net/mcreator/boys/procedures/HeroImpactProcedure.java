/*
 * Makes a fast player with the "speed" or "flight" power into a weapon on the server: it breaks
 * weak blocks ahead, rams or grabs living entities, and a hard flying collision with a surface
 * sets off a shockwave with particles, cracks, block breaking and knockback. On each END-phase
 * player tick it reads the active powers, advances the charge-dash and grab state, measures speed,
 * and then takes either the sky impact path or the ordinary ram path. All per-player state sits in
 * static maps keyed by UUID, with expiry times in game time, and cleanupCooldowns prunes them
 * after the tick. Charging relies on the attack-held flag kept by PowerHelper. Releasing a charge
 * of at least 10 ticks launches a dash, and contact while attack is held or during the dash window
 * starts a grab that ends in a throw.
 */
package net.mcreator.boys.procedures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The static onPlayerTick is registered on the Forge event bus, and all state is static and shared
 * across players.
 */
@Mod.EventBusSubscriber
public class HeroImpactProcedure {
	/**
	 * Blocks per tick, measured on the horizontal plane only, so falling alone never reaches it.
	 */
	private static final double SPEED_IMPACT_THRESHOLD = 0.36D;
	/**
	 * Flight measures full 3D speed, so its ram threshold is higher.
	 */
	private static final double FLIGHT_IMPACT_THRESHOLD = 0.82D;
	/**
	 * A flight collision must also reach this speed to count as a sky impact, on top of the
	 * hard-collision check.
	 */
	private static final double SKY_IMPACT_THRESHOLD = 1.05D;
	private static final double BLOCK_BREAK_THRESHOLD = 0.44D;
	private static final double MAX_WEAK_BLOCK_HARDNESS = 1.35D;
	/**
	 * Ticks before the same player can hit the same entity again.
	 */
	private static final int TARGET_HIT_COOLDOWN = 9;
	private static final int SKY_IMPACT_COOLDOWN = 16;
	/**
	 * Charge at this many ticks shows as 100% and gives a dash multiplier of 1.0. Charge keeps
	 * rising to IMPACT_CHARGE_MAX_TICKS, which gives a multiplier of up to 1.45.
	 */
	private static final int IMPACT_CHARGE_READY_TICKS = 20;
	private static final int IMPACT_CHARGE_MAX_TICKS = 34;
	private static final int IMPACT_DASH_WINDOW = 34;
	/**
	 * The cooldown runs two ticks longer than the dash window, so a new charge can only begin
	 * after the window has closed.
	 */
	private static final int IMPACT_DASH_COOLDOWN = 36;
	/**
	 * Ticks after the grab starts at which the target is thrown, even if attack is still held.
	 */
	private static final int IMPACT_GRAB_DURATION = 18;
	private static final double IMPACT_GRAB_MIN_SPEED = 0.72D;
	private static final double IMPACT_GRAB_DISTANCE = 2.35D;
	/**
	 * Player UUID, then target entity id, then the game time from which that target can be hit again.
	 */
	private static final Map<UUID, Map<Integer, Long>> HIT_COOLDOWNS = new HashMap<>();
	/**
	 * This and the dash maps hold the game time at which the state expires.
	 */
	private static final Map<UUID, Long> SKY_IMPACT_COOLDOWNS = new HashMap<>();
	/**
	 * Holds only the previous tick's movement while flying, and is used to detect collisions that
	 * have already zeroed this tick's motion.
	 */
	private static final Map<UUID, Vec3> LAST_FLIGHT_MOVEMENTS = new HashMap<>();
	/**
	 * Ticks of held attack, capped at IMPACT_CHARGE_MAX_TICKS and cleared whenever the charge is
	 * released or blocked.
	 */
	private static final Map<UUID, Integer> IMPACT_CHARGES = new HashMap<>();
	private static final Map<UUID, Long> IMPACT_DASH_WINDOWS = new HashMap<>();
	private static final Map<UUID, Long> IMPACT_DASH_COOLDOWNS = new HashMap<>();
	/**
	 * Holds at most one grab per player, since tryStartImpactGrab refuses while an entry exists.
	 */
	private static final Map<UUID, GrabState> ACTIVE_GRABS = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// This early return also skips cleanupCooldowns, so state is only pruned on server
		// END-phase ticks.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().m_5776_())
			return;

		// A return inside this lambda ends only the lambda, so cleanupCooldowns below still runs
		// on every path.
		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			List<String> active = PowerHelper.getActivePowers(player, vars);
			boolean speedActive = PowerHelper.containsPower(active, "speed");
			boolean flightActive = PowerHelper.containsPower(active, "flight");
			// With neither power, the charge, dash window, grab and held flag are dropped, while
			// the cooldown maps are left to expire through cleanupCooldowns.
			if (!speedActive && !flightActive) {
				clearImpactState(player);
				return;
			}
			// Without this, a stale movement from an earlier flight would feed the collision check
			// once flight resumes.
			if (!flightActive)
				LAST_FLIGHT_MOVEMENTS.remove(player.m_20148_());
			// Charge and grab go first, so a dash released this tick already shows in the velocity
			// and in the dash window read next.
			tickImpactCharge(player, flightActive);
			tickImpactGrab(player, flightActive);
			boolean dashWindowActive = hasImpactDashWindow(player);

			Vec3 movement = movementVector(player, flightActive, dashWindowActive);
			// The previous tick's movement is kept because a collision zeroes the current one
			Vec3 previousMovement = LAST_FLIGHT_MOVEMENTS.getOrDefault(player.m_20148_(), movement);
			// For example, with previous movement (0.9, 0, 0) and current (0.1, 0, 0) after
			// hitting a wall, the previous one is used as the collision movement.
			Vec3 collisionMovement = previousMovement.m_82556_() > movement.m_82556_() ? previousMovement : movement;
			// On the ground only horizontal motion counts. In flight the larger of this and last
			// tick's movement length is taken, so the tick of the collision still reads as fast.
			double speed = flightActive ? Math.max(movement.m_82553_(), previousMovement.m_82553_()) : new Vec3(movement.f_82479_, 0, movement.f_82481_).m_82553_();
			// During a dash the real velocity can exceed the measured movement, so the larger of
			// the two is used.
			if (dashWindowActive) {
				Vec3 currentVelocity = player.m_20184_();
				double dashSpeed = flightActive ? currentVelocity.m_82553_() : new Vec3(currentVelocity.f_82479_, 0, currentVelocity.f_82481_).m_82553_();
				speed = Math.max(speed, dashSpeed);
			}
			double threshold = flightActive ? FLIGHT_IMPACT_THRESHOLD : SPEED_IMPACT_THRESHOLD;
			boolean immortalityActive = PowerHelper.containsPower(active, "immortality");
			// canTriggerSkyImpact comes last because it starts the cooldown as a side effect.
			// Evaluated earlier, it would use up the cooldown on ticks that have no impact.
			if (flightActive && isHardFlightCollision(player, collisionMovement) && speed >= SKY_IMPACT_THRESHOLD && canTriggerSkyImpact(player)) {
				Vec3 direction = collisionMovement.m_82556_() > 0.001D ? collisionMovement.m_82541_() : player.m_20154_().m_82541_();
				triggerSkyImpact(player, direction, speed, immortalityActive);
				bleedMomentum(player, true, 0.18D);
				// The sky impact path stores the movement and returns, so the same tick never also
				// rams.
				LAST_FLIGHT_MOVEMENTS.put(player.m_20148_(), movement);
				return;
			}
			if (flightActive)
				LAST_FLIGHT_MOVEMENTS.put(player.m_20148_(), movement);
			// For example, on the ground a horizontal speed of 0.40 passes the 0.36 threshold and
			// hits entities, but it is below 0.44, so no blocks are broken.
			if (speed < threshold)
				return;

			Vec3 direction = movement.m_82556_() > 0.001D ? movement.m_82541_() : player.m_20154_().m_82541_();
			if (!flightActive)
				direction = horizontalDirection(player, direction);

			boolean brokeBlock = speed >= BLOCK_BREAK_THRESHOLD && breakWeakBlocks(player, direction, speed, flightActive);
			boolean hitEntity = collideWithEntities(player, direction, speed, immortalityActive);
			// Breaking a block keeps 58% of the motion, and an entity-only hit keeps 72%.
			if (brokeBlock || hitEntity)
				bleedMomentum(player, flightActive, brokeBlock ? 0.58D : 0.72D);
		});
		cleanupCooldowns(player.m_20148_(), player.m_9236_().m_46467_());
	}

	/**
	 * When walking without a dash, or when velocity squared is 0.01 or less, the change in
	 * position since the previous tick is returned. Otherwise the velocity is returned as it is.
	 */
	private static Vec3 movementVector(ServerPlayer player, boolean flightActive, boolean dashWindowActive) {
		if ((!flightActive && !dashWindowActive) || !(player.m_20184_().m_82556_() > 0.01D))
			return player.m_20182_().m_82492_(player.f_19790_, player.f_19791_, player.f_19792_);
		return player.m_20184_();
	}

	/**
	 * Tries the preferred direction flattened, then the flattened look vector, then +Z, so the
	 * result is always a horizontal unit vector. Looking straight down with no motion ends at +Z.
	 */
	private static Vec3 horizontalDirection(ServerPlayer player, Vec3 preferredDirection) {
		Vec3 direction = new Vec3(preferredDirection.f_82479_, 0, preferredDirection.f_82481_);
		if (direction.m_82556_() < 0.001D)
			direction = new Vec3(player.m_20154_().f_82479_, 0, player.m_20154_().f_82481_);
		if (direction.m_82556_() < 0.001D)
			direction = new Vec3(0, 0, 1);
		return direction.m_82541_();
	}

	/**
	 * Unlike horizontalDirection this keeps the vertical part, and it returns +Z when both vectors
	 * are near zero.
	 */
	private static Vec3 safeNormalize(Vec3 vector, Vec3 fallback) {
		if (vector.m_82556_() < 0.001D)
			return fallback.m_82556_() < 0.001D ? new Vec3(0, 0, 1) : fallback.m_82541_();
		return vector.m_82541_();
	}

	/**
	 * Any horizontal collision counts. A vertical one counts only with more than 0.22 of vertical
	 * movement, so gentle landings do not.
	 */
	private static boolean isHardFlightCollision(ServerPlayer player, Vec3 movement) {
		if (player.f_19862_)
			return true;
		return player.f_19863_ && Math.abs(movement.f_82480_) > 0.22D;
	}

	/**
	 * Returns true at most once per SKY_IMPACT_COOLDOWN ticks, and records the next allowed time
	 * when it does.
	 */
	private static boolean canTriggerSkyImpact(ServerPlayer player) {
		UUID playerId = player.m_20148_();
		long availableAt = SKY_IMPACT_COOLDOWNS.getOrDefault(playerId, 0L);
		if (player.m_9236_().m_46467_() < availableAt)
			return false;
		SKY_IMPACT_COOLDOWNS.put(playerId, player.m_9236_().m_46467_() + SKY_IMPACT_COOLDOWN);
		return true;
	}

	private static void tickImpactCharge(ServerPlayer player, boolean flightActive) {
		UUID playerId = player.m_20148_();
		// A grab stops charging, and any stored charge is discarded instead of being released as a
		// dash.
		if (ACTIVE_GRABS.containsKey(playerId)) {
			IMPACT_CHARGES.remove(playerId);
			return;
		}
		boolean heldAttack = PowerHelper.isImpactAttackHeld(player) && !player.m_5833_();
		if (!heldAttack) {
			// This runs on every tick without attack held. With no stored charge,
			// releaseImpactCharge returns at once.
			releaseImpactCharge(player, flightActive);
			return;
		}

		long availableAt = IMPACT_DASH_COOLDOWNS.getOrDefault(playerId, 0L);
		// During the dash cooldown the charge is reset each tick, so holding attack through the
		// cooldown only starts counting once it ends.
		if (availableAt > player.m_9236_().m_46467_()) {
			IMPACT_CHARGES.remove(playerId);
			return;
		}

		int charge = Math.min(IMPACT_CHARGE_MAX_TICKS, IMPACT_CHARGES.getOrDefault(playerId, 0) + 1);
		IMPACT_CHARGES.put(playerId, charge);
		// Charging slows the player down
		Vec3 motion = player.m_20184_();
		// In flight all motion drops to 78% each tick. On the ground only the horizontal parts
		// drop to 52%, so gravity and jumps still act.
		if (flightActive)
			player.m_20256_(motion.m_82490_(0.78D));
		else
			player.m_20334_(motion.f_82479_ * 0.52D, motion.f_82480_, motion.f_82481_ * 0.52D);
		// Marks the velocity as changed so that it is sent to the client.
		player.f_19864_ = true;

		if (charge % 5 == 0) {
			// For example, charge 5 gives 5 × 100 / 20 = 25%, and charge 25 gives 125, which is
			// clamped to 100%.
			int percent = (int) Mth.m_14008_((charge * 100.0D) / IMPACT_CHARGE_READY_TICKS, 5, 100);
			player.m_5661_(Component.m_237113_("РАЗГОН " + percent + "%"), true);
		}
		if (charge % 8 == 0) {
			ServerLevel level = player.m_284548_();
			Vec3 center = player.m_20182_().m_82520_(0, player.m_20206_() * 0.35D, 0);
			level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 3, 0.18D, 0.22D, 0.18D, 0.03D);
		}
		// Since charge only rises by one per tick, this sound plays once per charge, on reaching
		// 20.
		if (charge == IMPACT_CHARGE_READY_TICKS)
			player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 0.65F, 1.65F);
	}

	private static void releaseImpactCharge(ServerPlayer player, boolean flightActive) {
		UUID playerId = player.m_20148_();
		int charge = IMPACT_CHARGES.getOrDefault(playerId, 0);
		IMPACT_CHARGES.remove(playerId);
		// Charges under 10 ticks are dropped without a dash, but they are still cleared above.
		if (charge < 10 || IMPACT_DASH_COOLDOWNS.getOrDefault(playerId, 0L) > player.m_9236_().m_46467_())
			return;

		// Charge 20 gives 1.0, so a flight dash runs at 1.82 + 0.96 = 2.78. Charge 10 gives 0.5,
		// which is clamped to 0.58, so a ground dash runs at 1.42 + 0.58 × 0.82 ≈ 1.90.
		double powerMultiplier = Mth.m_14008_(charge / (double) IMPACT_CHARGE_READY_TICKS, 0.58D, 1.45D);
		Vec3 direction = flightActive ? safeNormalize(player.m_20154_(), new Vec3(0, 0, 1)) : horizontalDirection(player, player.m_20154_());
		double dashSpeed = flightActive ? 1.82D + powerMultiplier * 0.96D : 1.42D + powerMultiplier * 0.82D;
		Vec3 dashMotion = direction.m_82490_(dashSpeed);
		// A ground dash keeps the current vertical motion plus a 0.06 lift.
		if (!flightActive)
			dashMotion = new Vec3(dashMotion.f_82479_, player.m_20184_().f_82480_ + 0.06D, dashMotion.f_82481_);
		player.m_20256_(dashMotion);
		player.f_19864_ = true;
		// The dash window and the cooldown both start from this tick, and the window is what lets
		// speed checks and grabs use the dash velocity.
		IMPACT_DASH_WINDOWS.put(playerId, player.m_9236_().m_46467_() + IMPACT_DASH_WINDOW);
		IMPACT_DASH_COOLDOWNS.put(playerId, player.m_9236_().m_46467_() + IMPACT_DASH_COOLDOWN);
		ServerLevel level = player.m_284548_();
		Vec3 center = player.m_20182_().m_82520_(0, player.m_20206_() * 0.45D, 0);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12518_, SoundSource.PLAYERS, 0.9F, 1.3F);
		level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_, 8, 0.16D, 0.12D, 0.16D, 0.14D);
		player.m_5661_(Component.m_237113_("РЫВОК"), true);
	}

	private static boolean hasImpactDashWindow(ServerPlayer player) {
		return IMPACT_DASH_WINDOWS.getOrDefault(player.m_20148_(), 0L) > player.m_9236_().m_46467_();
	}

	private static void tickImpactGrab(ServerPlayer player, boolean flightActive) {
		GrabState grab = ACTIVE_GRABS.get(player.m_20148_());
		if (grab == null)
			return;
		// The target is looked up by entity id each tick. The grab is dropped if that id no longer
		// resolves to a living, alive entity within 14 blocks (196 = 14²).
		Entity rawEntity = player.m_284548_().m_6815_(grab.targetId());
		if (!(rawEntity instanceof LivingEntity target) || !target.m_6084_() || target.m_20280_(player) > 196.0D) {
			ACTIVE_GRABS.remove(player.m_20148_());
			return;
		}

		// Carry the grabbed target in front of the player
		Vec3 direction = flightActive ? safeNormalize(player.m_20184_(), player.m_20154_()) : horizontalDirection(player, player.m_20184_());
		// For a target 0.6 wide, it is placed 2.35 + 0.33 = 2.68 blocks ahead, at 48% of the
		// player's height.
		Vec3 targetPosition = player.m_20182_().m_82520_(0, player.m_20206_() * 0.48D, 0).m_82549_(direction.m_82490_(IMPACT_GRAB_DISTANCE + target.m_20205_() * 0.55D));
		target.m_6021_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_);
		// The target is given 72% of the player's velocity plus 0.2 along the carry direction.
		target.m_20256_(player.m_20184_().m_82490_(0.72D).m_82549_(direction.m_82490_(0.2D)));
		target.f_19864_ = true;
		if (player.f_19797_ % 3 == 0) {
			// Every third player tick, blocks are broken with flight sizing and a speed of at
			// least 0.9, whatever power is active.
			breakWeakBlocks(player, direction, Math.max(grab.startSpeed(), 0.9D), true);
		}

		// The grab goes on only while attack is held and the release tick has not come. Letting go
		// of attack throws at once.
		if (PowerHelper.isImpactAttackHeld(player) && player.m_9236_().m_46467_() < grab.releaseTick())
			return;
		throwGrabTarget(player, target, direction, grab.startSpeed());
	}

	private static boolean tryStartImpactGrab(ServerPlayer player, LivingEntity target, Vec3 direction, double speed) {
		// A refusal makes collideWithEntities ram the target instead.
		if (ACTIVE_GRABS.containsKey(player.m_20148_()) || speed < IMPACT_GRAB_MIN_SPEED)
			return false;
		ACTIVE_GRABS.put(player.m_20148_(), new GrabState(target.m_19879_(), player.m_9236_().m_46467_() + IMPACT_GRAB_DURATION, speed));
		// For example, at speed 0.8 the grab deals 2 + 2.56 = 4.56. At speed 2 the 8.4 is clamped
		// to 8.
		float grabDamage = (float) Mth.m_14008_(2.0D + speed * 3.2D, 3.0D, 8.0D);
		target.m_6469_(player.m_269291_().m_269075_(player), grabDamage);
		target.m_20256_(direction.m_82490_(0.35D).m_82520_(0, 0.12D, 0));
		target.f_19864_ = true;
		player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 0.95F, 0.55F);
		return true;
	}

	private static void throwGrabTarget(ServerPlayer player, LivingEntity target, Vec3 direction, double speed) {
		ACTIVE_GRABS.remove(player.m_20148_());
		// With a start speed of 1, the throw deals 3.5 + 4.8 = 8.3 and launches the target at 1.67
		// along the direction with a 0.48 upward lift.
		float throwDamage = (float) Mth.m_14008_(3.5D + speed * 4.8D, 4.0D, 14.0D);
		target.m_6469_(player.m_269291_().m_269075_(player), throwDamage);
		target.m_20256_(direction.m_82490_(1.05D + speed * 0.62D).m_82520_(0, 0.36D + Math.min(0.48D, speed * 0.12D), 0));
		target.f_19864_ = true;
		player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.75F, 1.45F);
	}

	private static void triggerSkyImpact(ServerPlayer player, Vec3 direction, double speed, boolean immortalityActive) {
		ServerLevel level = player.m_284548_();
		Vec3 center = impactCenter(player, direction);
		// For example, at speed 1.1 the radius is 2.7 + 2.2 = 4.9 and the volume is 0.75 + 0.418 ≈
		// 1.17.
		double radius = Mth.m_14008_(2.7D + speed * 2.0D, 3.5D, 6.6D);
		float soundVolume = (float) Mth.m_14008_(0.75D + speed * 0.38D, 1.0D, 2.0D);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11913_, SoundSource.PLAYERS, soundVolume, 1.35F);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11908_, SoundSource.PLAYERS, Math.min(1.4F, soundVolume), 0.62F);

		spawnSkyImpactParticles(level, center, radius, speed);
		crackImpactSurface(level, center, radius, speed);
		markImpactSilhouette(level, center, direction, speed);
		breakSkyImpactBlocks(player, center, radius, speed);
		pushSkyImpactTargets(player, center, radius, speed);

		// At speed 1.5 the player takes (1.5 − 1) × 2.4 = 1.2. From about 3.08 upward the damage
		// is capped at 5.
		if (!immortalityActive && !player.m_7500_() && !player.m_5833_() && speed > 1.35D)
			player.m_6469_(player.m_269291_().m_269264_(), (float) Math.min(5.0D, (speed - 1.0D) * 2.4D));
	}

	private static Vec3 impactCenter(ServerPlayer player, Vec3 direction) {
		// A downward impact that hit a floor centres on the feet. Any other impact centres at
		// chest height, 0.52 along the direction.
		if (player.f_19863_ && direction.f_82480_ < -0.2D)
			return player.m_20182_().m_82520_(0, 0.08D, 0);
		return player.m_20182_().m_82520_(0, player.m_20206_() * 0.48D, 0).m_82549_(direction.m_82490_(0.52D));
	}

	private static void spawnSkyImpactParticles(ServerLevel level, Vec3 center, double radius, double speed) {
		level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_ + 0.08D, center.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_ + 0.12D, center.f_82481_, (int) Mth.m_14008_(12 + speed * 10, 18, 34), radius * 0.34D, 0.08D, radius * 0.34D, 0.16D);
		level.m_8767_(ParticleTypes.f_123759_, center.f_82479_, center.f_82480_ + 0.18D, center.f_82481_, (int) Mth.m_14008_(8 + speed * 6, 12, 24), radius * 0.22D, 0.12D, radius * 0.22D, 0.08D);
	}

	private static void crackImpactSurface(ServerLevel level, Vec3 center, double radius, double speed) {
		int crackCount = 0;
		// At speed 1.1 this gives 10 + 8.8 = 18.8, which is cast to 18 effects, in a cube of
		// ceil(4.9) = 5 blocks around the centre.
		int maxCracks = (int) Mth.m_14008_(10 + speed * 8, 14, 32);
		int range = Mth.m_14165_(radius);
		BlockPos centerPos = BlockPos.m_274446_(center);
		for (BlockPos pos : BlockPos.m_121940_(centerPos.m_7918_(-range, -1, -range), centerPos.m_7918_(range, 1, range))) {
			if (crackCount >= maxCracks)
				break;
			if (pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_) > radius * radius)
				continue;
			BlockState state = level.m_8055_(pos);
			// Air and blocks holding any fluid are skipped.
			if (state.m_60795_() || !state.m_60819_().m_76178_())
				continue;
			// Block break effect only, the block stays
			level.m_46796_(2001, pos, Block.m_49956_(state));
			crackCount++;
		}
	}

	private static void markImpactSilhouette(ServerLevel level, Vec3 center, Vec3 direction, double speed) {
		// Draws the outline only when a solid block without fluid is found along the impact
		// direction.
		BlockPos surface = findImpactSurface(level, center, direction);
		if (surface == null)
			return;
		BlockState state = level.m_8055_(surface);
		if (state.m_60795_() || !state.m_60819_().m_76178_())
			return;

		// Build a plane facing away from the impact and draw a body outline on it
		Vec3 normal = safeNormalize(direction.m_82490_(-1.0D), new Vec3(0, 1, 0));
		Vec3 origin = Vec3.m_82512_(surface).m_82549_(normal.m_82490_(0.58D));
		// The seed vector is chosen so that it is never nearly parallel to the normal, since a
		// cross product of almost parallel vectors is near zero.
		Vec3 seedUp = Math.abs(normal.f_82480_) > 0.72D ? new Vec3(0, 0, 1) : new Vec3(0, 1, 0);
		Vec3 right = safeNormalize(cross(seedUp, normal), new Vec3(1, 0, 0));
		Vec3 up = safeNormalize(cross(normal, right), seedUp);
		// At speed 1.1 the scale is 0.78 + 0.088 = 0.868, which is raised to the 0.82 floor only
		// below speed 0.5.
		double scale = Mth.m_14008_(0.78D + speed * 0.08D, 0.82D, 1.18D);

		// Torso, a vertical line from −0.42 to 0.43 on the up axis.
		for (int i = 0; i < 6; i++)
			silhouetteParticle(level, state, origin, right, up, -0.02D, -0.42D + i * 0.17D, scale, 2);
		// Arms, seven points across at height 0.18, spanning ±0.36.
		for (int i = -3; i <= 3; i++)
			silhouetteParticle(level, state, origin, right, up, i * 0.12D, 0.18D, scale, 2);
		// Two legs, at ±0.20 sideways and running downward from −0.62 to −0.98.
		for (int i = 0; i < 4; i++) {
			silhouetteParticle(level, state, origin, right, up, -0.20D, -0.62D - i * 0.12D, scale, 2);
			silhouetteParticle(level, state, origin, right, up, 0.20D, -0.62D - i * 0.12D, scale, 2);
		}
		// Head, three points with a larger particle count.
		silhouetteParticle(level, state, origin, right, up, -0.16D, 0.56D, scale, 3);
		silhouetteParticle(level, state, origin, right, up, 0.0D, 0.66D, scale, 3);
		silhouetteParticle(level, state, origin, right, up, 0.16D, 0.56D, scale, 3);
	}

	private static BlockPos findImpactSurface(ServerLevel level, Vec3 center, Vec3 direction) {
		Vec3 normal = safeNormalize(direction, new Vec3(0, -1, 0));
		// Nine samples spaced 0.32 apart reach 2.56 blocks from the centre along the direction.
		// The result is null if none is solid.
		for (int i = 0; i <= 8; i++) {
			Vec3 sample = center.m_82549_(normal.m_82490_(i * 0.32D));
			BlockPos pos = BlockPos.m_274446_(sample);
			BlockState state = level.m_8055_(pos);
			if (!state.m_60795_() && state.m_60819_().m_76178_())
				return pos;
		}
		return null;
	}

	private static void silhouetteParticle(ServerLevel level, BlockState state, Vec3 origin, Vec3 right, Vec3 up, double horizontal, double vertical, double scale, int count) {
		Vec3 pos = origin.m_82549_(right.m_82490_(horizontal * scale)).m_82549_(up.m_82490_(vertical * scale));
		level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.f_82479_, pos.f_82480_, pos.f_82481_, count, 0.045D, 0.045D, 0.045D, 0.02D);
	}

	/**
	 * The standard cross product, which gives a vector perpendicular to both inputs.
	 */
	private static Vec3 cross(Vec3 first, Vec3 second) {
		return new Vec3(first.f_82480_ * second.f_82481_ - first.f_82481_ * second.f_82480_, first.f_82481_ * second.f_82479_ - first.f_82479_ * second.f_82481_, first.f_82479_ * second.f_82480_ - first.f_82480_ * second.f_82479_);
	}

	private static void breakSkyImpactBlocks(ServerPlayer player, Vec3 center, double radius, double speed) {
		ServerLevel level = player.m_284548_();
		// At speed 1.1 the cap is 4 + 4.4 = 8.4, cast to 8 blocks. The search range is ceil(4.9 ×
		// 0.62) = 4, and the distance limit √(4.9² × 0.45) is about 3.3 blocks.
		int maxBreaks = (int) Mth.m_14008_(4 + speed * 4, 6, 18);
		int broken = 0;
		int range = Mth.m_14165_(radius * 0.62D);
		BlockPos centerPos = BlockPos.m_274446_(center);
		for (BlockPos pos : BlockPos.m_121940_(centerPos.m_7918_(-range, -1, -range), centerPos.m_7918_(range, 2, range))) {
			if (broken >= maxBreaks)
				break;
			if (pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_) > radius * radius * 0.45D)
				continue;

			BlockState state = level.m_8055_(pos);
			if (!canShockwaveBreak(level, pos, state))
				continue;
			// Blocks that HeroDestructionHelper can shatter go through it, and they count only
			// when it reports success. The other shockwave blocks are destroyed with drops.
			if (canBodyBreak(level, pos, state)) {
				// The block position is copied, because the positions given by the loop iterator
				// may be reused.
				if (HeroDestructionHelper.shatterInteriorBlock(level, pos.m_7949_(), player, true))
					broken++;
				continue;
			}
			level.m_46796_(2001, pos, Block.m_49956_(state));
			level.m_46953_(pos, true, player);
			broken++;
		}
	}

	/**
	 * Accepts whatever canBodyBreak accepts. Otherwise it takes blocks with no block entity and no
	 * fluid, hardness from 0 to 0.55, and a registry path containing one of the listed words. A
	 * negative hardness, which marks an unbreakable block, always fails.
	 */
	private static boolean canShockwaveBreak(ServerLevel level, BlockPos pos, BlockState state) {
		if (canBodyBreak(level, pos, state))
			return true;
		if (state.m_60795_() || state.m_155947_() || !state.m_60819_().m_76178_())
			return false;
		float hardness = state.m_60800_(level, pos);
		if (hardness < 0 || hardness > 0.55F)
			return false;
		ResourceLocation registryName = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
		if (registryName == null)
			return false;
		String path = registryName.m_135815_();
		return path.contains("leaves") || path.contains("web") || path.contains("grass") || path.contains("flower") || path.contains("carpet") || path.contains("snow");
	}

	private static void pushSkyImpactTargets(ServerPlayer player, Vec3 center, double radius, double speed) {
		ServerLevel level = player.m_284548_();
		// The box reaches the full radius sideways, and vertically at least 1.8 or 55% of the
		// radius. Its corners are then trimmed to a sphere by the distance check.
		AABB area = new AABB(center, center).m_82377_(radius, Math.max(1.8D, radius * 0.55D), radius);
		for (LivingEntity target : level.m_6443_(LivingEntity.class, area, candidate -> candidate != player && candidate.m_6084_())) {
			Vec3 offset = target.m_20182_().m_82520_(0, target.m_20206_() * 0.42D, 0).m_82546_(center);
			// The distance is floored at 0.35, so a target at the centre still gets a defined
			// falloff.
			double distance = Math.max(0.35D, offset.m_82553_());
			if (distance > radius)
				continue;

			// The vertical part is at least 0.12, so every pushed target is lifted slightly.
			Vec3 push = new Vec3(offset.f_82479_, Math.max(0.12D, offset.f_82480_ * 0.25D), offset.f_82481_);
			if (push.m_82556_() < 0.001D)
				push = player.m_20154_();
			push = push.m_82541_();
			double falloff = 1.0D - distance / radius;
			// For example, with distance 2, radius 4 and speed 1.1, falloff is 0.5 and the damage
			// is 3 + 1.1 × 5.8 × 0.5 ≈ 6.19.
			float damage = (float) Mth.m_14008_(3.0D + speed * 5.8D * falloff, 3.0D, 18.0D);
			target.m_6469_(player.m_269291_().m_269075_(player), damage);
			target.m_20256_(target.m_20184_().m_82549_(push.m_82490_(0.68D + speed * 0.72D * falloff)).m_82520_(0, 0.22D + speed * 0.32D * falloff, 0));
			target.f_19864_ = true;
		}
	}

	private static boolean breakWeakBlocks(ServerPlayer player, Vec3 direction, double speed, boolean flightActive) {
		ServerLevel level = player.m_284548_();
		// The box is the player's hitbox shifted 0.78 ahead in flight or 0.48 on the ground,
		// widened slightly on every axis.
		AABB hitbox = player.m_20191_().m_82383_(direction.m_82490_(flightActive ? 0.78D : 0.48D)).m_82377_(0.08D, 0.03D, 0.08D);
		int maxBreaks = flightActive ? 6 : 3;
		int broken = 0;
		// The bottom is raised by 0.12 and the top lowered by 0.08, which trims the Y span of the
		// search box.
		for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(hitbox.f_82288_, hitbox.f_82289_ + 0.12D, hitbox.f_82290_), BlockPos.m_274561_(hitbox.f_82291_, hitbox.f_82292_ - 0.08D, hitbox.f_82293_))) {
			BlockState state = level.m_8055_(pos);
			if (!canBodyBreak(level, pos, state))
				continue;
			if (HeroDestructionHelper.shatterInteriorBlock(level, pos.m_7949_(), player, true))
				broken++;
			// Stops at 6 broken blocks in flight or 3 on the ground, and only counts blocks that
			// HeroDestructionHelper reports as shattered.
			if (broken >= maxBreaks)
				break;
		}
		if (broken > 0)
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_12599_, SoundSource.PLAYERS, Math.min(1.2F, 0.55F + broken * 0.12F), 0.75F + level.f_46441_.m_188501_() * 0.2F);
		return broken > 0;
	}

	private static boolean canBodyBreak(ServerLevel level, BlockPos pos, BlockState state) {
		return HeroDestructionHelper.canShatterInterior(level, pos, state);
	}

	private static boolean collideWithEntities(ServerPlayer player, Vec3 direction, double speed, boolean immortalityActive) {
		ServerLevel level = player.m_284548_();
		// The box covers the player's hitbox plus 1.05 along the direction, widened further, and
		// isInFront removes targets behind the player.
		AABB impactBox = player.m_20191_().m_82369_(direction.m_82490_(1.05D)).m_82377_(0.58D, 0.24D, 0.58D);
		Map<Integer, Long> cooldowns = HIT_COOLDOWNS.computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>());
		boolean hitAnyone = false;
		float selfDamage = 0.0F;
		for (LivingEntity target : level.m_6443_(LivingEntity.class, impactBox, candidate -> candidate != player && candidate.m_6084_() && isInFront(player, candidate, direction))) {
			long cooldownEnd = cooldowns.getOrDefault(target.m_19879_(), 0L);
			if (cooldownEnd > player.m_9236_().m_46467_())
				continue;
			// The cooldown is set before the grab-or-ram choice, so each target is handled at most
			// once per 9 ticks either way.
			cooldowns.put(target.m_19879_(), player.m_9236_().m_46467_() + TARGET_HIT_COOLDOWN);

			// Holding attack or dashing grabs the target instead of ramming it
			if (PowerHelper.isImpactAttackHeld(player) || hasImpactDashWindow(player)) {
				// When the grab fails, because one is already active or speed is below 0.72, the
				// loop goes on to ram this target.
				if (tryStartImpactGrab(player, target, direction, speed)) {
					hitAnyone = true;
					continue;
				}
			}
			// At speed 0.5 this is 3.5 + 4.75 = 8.25, and 16% of it (1.32) goes into self damage.
			// From speed 1.5 onward the damage is capped at 18.
			float damage = (float) Math.min(18.0D, 3.5D + speed * 9.5D);
			boolean wasAlive = target.m_6084_();
			target.m_6469_(player.m_269291_().m_269075_(player), damage);
			if (wasAlive) {
				target.m_20256_(target.m_20184_().m_82549_(direction.m_82490_(0.82D + speed * 0.55D)).m_82520_(0, 0.24D + Math.min(0.42D, speed * 0.12D), 0));
				target.f_19864_ = true;
			}
			selfDamage += damage * 0.16F;
			hitAnyone = true;
			level.m_5594_(null, target.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 0.85F, 0.75F);
		}
		// The summed recoil is capped at 4. It is skipped with immortality, in creative, in
		// spectator, or when every hit was a grab.
		if (hitAnyone && !immortalityActive && !player.m_7500_() && !player.m_5833_() && selfDamage > 0.0F)
			player.m_6469_(player.m_269291_().m_269264_(), Math.min(4.0F, selfDamage));
		return hitAnyone;
	}

	private static boolean isInFront(ServerPlayer player, LivingEntity target, Vec3 direction) {
		Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.45D, 0).m_82546_(player.m_20182_().m_82520_(0, player.m_20206_() * 0.45D, 0));
		// The dot product of unit vectors must exceed 0.12, which is an angle under about 83°.
		// Entities at the same point always count.
		return toTarget.m_82556_() < 0.001D || toTarget.m_82541_().m_82526_(direction) > 0.12D;
	}

	/**
	 * Horizontal motion is always scaled, and vertical motion only in flight, so gravity is
	 * unaffected on the ground.
	 */
	private static void bleedMomentum(ServerPlayer player, boolean flightActive, double multiplier) {
		Vec3 motion = player.m_20184_();
		player.m_20334_(motion.f_82479_ * multiplier, flightActive ? motion.f_82480_ * multiplier : motion.f_82480_, motion.f_82481_ * multiplier);
		player.f_19864_ = true;
	}

	private static void clearImpactState(ServerPlayer player) {
		UUID playerId = player.m_20148_();
		LAST_FLIGHT_MOVEMENTS.remove(playerId);
		IMPACT_CHARGES.remove(playerId);
		IMPACT_DASH_WINDOWS.remove(playerId);
		ACTIVE_GRABS.remove(playerId);
		PowerHelper.setImpactAttackHeld(player, false);
	}

	private static void cleanupCooldowns(UUID playerId, long worldTime) {
		// Removes this player's expired entries, and its hit map once empty. Entries hold the game
		// time, which goes on across the player's death and relog, unlike its tick count.
		SKY_IMPACT_COOLDOWNS.computeIfPresent(playerId, (id, end) -> end <= worldTime ? null : end);
		IMPACT_DASH_WINDOWS.computeIfPresent(playerId, (id, end) -> end <= worldTime ? null : end);
		IMPACT_DASH_COOLDOWNS.computeIfPresent(playerId, (id, end) -> end <= worldTime ? null : end);
		// A grab is normally ended by a throw or a lost target. This only removes a grab left over
		// 20 ticks past its release tick.
		ACTIVE_GRABS.computeIfPresent(playerId, (id, grab) -> grab.releaseTick() + 20 <= worldTime ? null : grab);
		HIT_COOLDOWNS.computeIfPresent(playerId, (id, targetMap) -> {
			// Target entries whose end time has passed are removed.
			targetMap.values().removeIf(end -> end <= worldTime);
			return targetMap.isEmpty() ? null : targetMap;
		});
	}

	/**
	 * targetId is an entity id in the player's level, releaseTick is a game time, and startSpeed
	 * is the impact speed reused for block breaking and the throw.
	 */
	private record GrabState(int targetId, long releaseTick, double startSpeed) {
	}
}
