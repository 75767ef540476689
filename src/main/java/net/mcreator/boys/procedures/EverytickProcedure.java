/*
 * Runs the server-side side of each super power once per player tick. A player-tick handler calls
 * execute, which reads the player's capability variables. It then either drops every power
 * (because of a temporary power, an ability lock or inactive flags) or applies each listed power
 * and strips the effects of the others. Per-player state that must last between ticks lives in
 * static UUID-keyed maps: beam charge, flight motion, immortality, ram cooldowns, laser regen
 * suppression and kaboom. Death, logout, respawn and dimension-change events reset slow motion and
 * flight. The server-tick and projectile handlers put the speed power's time slow into effect.
 */
package net.mcreator.boys.procedures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BeamChargeSyncMessage;
import net.mcreator.boys.network.BeamVisualMessage;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.HeroCosmeticStateMessage;
import net.mcreator.boys.network.LaserBeamMessage;
import net.mcreator.boys.network.SuperSensesGlowMessage;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class EverytickProcedure {
	/**
	 * Written into variables.timeScale while timeSlow is on; disableSlowMotion treats a scale of
	 * 1.0 with timeSlow false as the normal state and skips syncing in that case.
	 */
	private static final double TIME_SLOW_SCALE = 0.25D;
	/**
	 * Both slow-down paths aim at the same delay: the reflected next-tick time is set to now plus
	 * 200 ms, and the fallback parks the thread for 200_000_000 ns, also 200 ms.
	 */
	private static final long TIME_SLOW_WAIT_MILLIS = 200L;
	private static final long TIME_SLOW_FALLBACK_NANOS = 200_000_000L;
	/**
	 * Projectiles whose f_19797_ count is below 8 have their hits skipped while any player holds
	 * time slow, unless their owner is such a player.
	 */
	private static final int TIME_SLOW_PROJECTILE_GRACE_TICKS = 8;

	/**
	 * A charge counts up by one per tick to this cap, and release below it fails; charge progress
	 * is ticks / 60, so 30 ticks gives 0.5 for the glow.
	 */
	private static final int BEAM_CHARGE_TICKS = 60;
	/**
	 * Ability lock put on player victims of a beam wave: 300 ticks, or 400 when the caster is
	 * Compound V boosted.
	 */
	private static final int BEAM_ABILITY_LOCK_TICKS = 300;
	private static final double BEAM_RADIUS = 7.0D;
	private static final float BEAM_DAMAGE = 12.0F;
	private static final double SUPER_SENSES_RADIUS = 24.0D;
	private static final int SUPER_SENSES_GLOW_TICKS = 9;

	/**
	 * Boosted lasers reach 36 * 1.55 = 55.8 blocks and deal 10 * 2.25 = 22.5 per hit; hits land
	 * every 2 ticks, or every tick when boosted.
	 */
	private static final double LASER_RANGE = 36.0D;
	private static final float LASER_DAMAGE = 10.0F;
	private static final int LASER_DAMAGE_INTERVAL_TICKS = 2;
	private static final int LASER_BOOSTED_DAMAGE_INTERVAL_TICKS = 1;
	/**
	 * A laser-hit player loses passive regeneration until game time plus 12 ticks, or plus 20 when
	 * the attacker is boosted.
	 */
	private static final int LASER_REGEN_SUPPRESSION_TICKS = 12;
	/**
	 * Head geometry for the laser origin: standing, the pivot is 0.18 below eye height; when
	 * m_21255_ is true it sits at 58% of body height and 0.62 along the look. The face centre then
	 * adds 0.165 along up and 0.255 along the look.
	 */
	private static final double LASER_HEAD_PIVOT_BELOW_EYES = 0.18D;
	private static final double LASER_FLIGHT_HEAD_HEIGHT = 0.58D;
	private static final double LASER_FLIGHT_HEAD_FORWARD = 0.62D;
	private static final double LASER_FACE_CENTER_ABOVE_PIVOT = 0.165D;
	private static final double LASER_FACE_FORWARD_OFFSET = 0.255D;

	/**
	 * Forward flight aims at 1.15 per tick, or 1.65 when boosting; Compound V multiplies either by
	 * 1.45, so boosted sprinting aims at 2.3925.
	 */
	private static final double FLIGHT_BASE_SPEED = 1.15D;
	private static final double FLIGHT_SPRINT_SPEED = 1.65D;
	/**
	 * Fraction of the gap to the target velocity closed each tick; starting from rest toward 1.15,
	 * the first tick reaches 0.207.
	 */
	private static final double FLIGHT_ACCELERATION = 0.18D;
	private static final double FLIGHT_DESCEND_SPEED = 0.45D;
	/**
	 * Hover constants: base height moves 0.26 per tick of vertical input, vertical speed is 0.58
	 * of the height error capped at 0.48, sideways speed is 0.52, and all of these scale by the
	 * control multiplier.
	 */
	private static final double FLIGHT_HOVER_ACCELERATION = 0.48D;
	private static final double FLIGHT_HOVER_VERTICAL_SPEED = 0.26D;
	private static final double FLIGHT_HOVER_VERTICAL_RESPONSE = 0.58D;
	private static final double FLIGHT_HOVER_VERTICAL_MAX_SPEED = 0.48D;
	private static final double FLIGHT_HOVER_LATERAL_SPEED = 0.52D;
	private static final double FLIGHT_HOVER_BOOST_MULTIPLIER = 1.35D;
	private static final double FLIGHT_HOVER_BOB_AMPLITUDE = 0.12D;
	private static final double FLIGHT_HOVER_BOB_SPEED = 0.18D;

	/**
	 * Horizontal speed targets per tick for the speed power, chosen by boost and time slow; off
	 * the ground they are scaled by 0.78, or 0.90 when boosted.
	 */
	private static final double SPEED_BASE_TARGET = 0.82D;
	private static final double SPEED_BOOST_TARGET = 1.28D;
	private static final double SPEED_SLOWMO_TARGET = 1.18D;
	private static final double SPEED_BOOST_SLOWMO_TARGET = 1.65D;

	/**
	 * Each map is keyed by player UUID and keeps state between ticks; release and cancel paths
	 * remove the entries, which makes presence in a map the "active" flag for beam charge, flight,
	 * immortality and kaboom.
	 */
	private static final Map<UUID, Boolean> ACTIVE_KABOOMS = new HashMap<>();
	private static final Map<UUID, Integer> BEAM_CHARGES = new HashMap<>();
	private static final Map<UUID, FlightData> FLIGHT_DATA = new HashMap<>();
	private static final Map<UUID, Boolean> IMMORTAL_PLAYERS = new HashMap<>();
	/**
	 * For each rammer, a map from target entity id to the game time until which that target can't
	 * be rammed again.
	 */
	private static final Map<UUID, Map<Integer, Long>> SPEED_RAM_COOLDOWNS = new HashMap<>();
	private static final Map<UUID, Long> LASER_REGEN_SUPPRESSED_PLAYERS = new HashMap<>();
	/**
	 * Cached once getServerNextTickTimeField finds the field, so the reflective search runs until
	 * it first succeeds.
	 */
	private static Field serverNextTickTimeField;

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase and only server players, so the powers run once per tick after the
		// vanilla player update.
		if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
			execute(player);
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.getServer() == null)
			return;

		// One time-slowing player anywhere slows the whole server, and the scan stops at the first
		// one found, so the delay is set at most once per tick whatever the number of such
		// players.
		boolean timeSlowed = false;
		for (ServerLevel level : event.getServer().m_129785_()) {
			for (ServerPlayer player : level.m_6907_()) {
				if (isClockTimeSlowActive(player)) {
					timeSlowed = true;
					break;
				}
			}

			if (timeSlowed)
				break;
		}

		if (timeSlowed)
			scheduleSlowServerTick(event.getServer());
	}

	@SubscribeEvent
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		// SKIP_ENTITY keeps a young projectile from hitting an entity while time slow holds it
		// back.
		if (shouldDelayProjectileImpact(event.getProjectile()))
			event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		// Hurt events whose direct source m_7640_ is a projectile meeting the same test are
		// cancelled too.
		if (event.getSource().m_7640_() instanceof Projectile projectile && shouldDelayProjectileImpact(projectile))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Death clears the ability lock and slow motion; flight is left for the respawn
			// handler to release.
			PowerHelper.clearAbilityLock(player);
			forceDisableSlowMotion(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			forceDisableSlowMotion(player);
			releaseFlight(player);
			PowerHelper.clearFlightControls(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			PowerHelper.clearAbilityLock(player);
			forceDisableSlowMotion(player);
			releaseFlight(player);
			PowerHelper.clearFlightControls(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			forceDisableSlowMotion(player);
			releaseFlight(player);
			PowerHelper.clearFlightControls(player);
		}
	}

	public static void execute(Entity entity) {
		if (!(entity instanceof ServerPlayer player))
			return;

		// Without the capability, a fresh PlayerVariables with defaults drives this tick, and
		// changes made to it are kept nowhere.
		BoysModVariables.PlayerVariables variables = player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new BoysModVariables.PlayerVariables());

		// While a temporary power is being handled, that procedure owns the tick and nothing below
		// runs.
		if (TemporaryVRightclickedProcedure.tickTemporaryPower(player, variables))
			return;

		// While locked, every power is released and its effects stripped each tick, and the HUD
		// and cosmetic syncs below are skipped.
		if (PowerHelper.tickAbilityLock(player, variables)) {
			cancelBeamCharge(player);
			disableSlowMotion(player, variables);
			releaseFlight(player);
			releaseImmortality(player);
			releaseInvisibility(player);
			clearInactiveAbilityEffects(player, false, false, false, false, false, false);
			return;
		}

		// HUD resync every 20 ticks; the cosmetic state goes to all clients every 4 ticks.
		if (player.f_19797_ % 20 == 0)
			PowerHelper.syncAbilityHud(player, variables);

		if (player.f_19797_ % 4 == 0)
			syncCosmeticState(player, variables);

		// Passive effects depend only on have_power and can_use_power, so they are applied before
		// the using_power check below.
		applyPassiveSuperEffects(player, variables);

		List<String> activePowers = PowerHelper.getActivePowers(player, variables);
		// All three flags must be set and at least one power listed; otherwise everything is
		// dropped as in the locked case.
		boolean abilityActive = variables.have_power && variables.using_power && variables.can_use_power && !activePowers.isEmpty();
		if (!abilityActive) {
			cancelBeamCharge(player);
			disableSlowMotion(player, variables);
			releaseFlight(player);
			releaseImmortality(player);
			releaseInvisibility(player);
			clearInactiveAbilityEffects(player, false, false, false, false, false, false);
			return;
		}

		boolean speedActive = PowerHelper.containsPower(activePowers, "speed");
		boolean invisibilityActive = PowerHelper.containsPower(activePowers, "invisibility");
		boolean waterActive = PowerHelper.containsPower(activePowers, "water");
		boolean lasersActive = PowerHelper.containsPower(activePowers, "lasers");
		boolean flightActive = PowerHelper.containsPower(activePowers, "flight");
		boolean immortalityActive = PowerHelper.containsPower(activePowers, "immortality");
		boolean beamActive = PowerHelper.containsPower(activePowers, "beam");
		boolean superSensesActive = PowerHelper.containsPower(activePowers, "super_senses");
		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		// Strips the effects of unlisted powers first; listed powers then renew theirs below in
		// the same tick.
		clearInactiveAbilityEffects(player, speedActive, invisibilityActive, waterActive, immortalityActive, beamActive, superSensesActive);

		if (speedActive) {
			// Slow motion is only allowed where isLocalServer holds; elsewhere it is switched off
			// each tick before timeScale is derived.
			if (!TimeslowOnKeyPressedProcedure.isLocalServer(player))
				disableSlowMotion(player, variables);

			variables.timeScale = variables.timeSlow ? TIME_SLOW_SCALE : 1.0D;
			giveSpeedPower(player, variables.timeSlow, compoundVBoosted);
			applySpeedMovement(player, variables.timeSlow, compoundVBoosted);
			// Speed breaks fragile blocks along its path with a 0.20 sideways inflate; flight uses
			// 0.28.
			shatterFragileBlocks(player, player.m_20184_(), 0.20D);

			if (compoundVBoosted)
				ramSpeedTargets(player);
		} else {
			disableSlowMotion(player, variables);
		}

		if (invisibilityActive)
			giveInvisibilityPower(player);
		else
			releaseInvisibility(player);

		if (waterActive)
			giveWaterPower(player, compoundVBoosted);

		if (flightActive)
			applyFlight(player);
		else
			releaseFlight(player);

		// Lasers fire whenever flight is off, but during flight only while hovering, never in
		// forward flight.
		if (lasersActive && (!flightActive || isHoveringFlight(player)))
			fireEyeLasers(player);

		if (immortalityActive)
			applyImmortality(player);
		else
			releaseImmortality(player);

		if (beamActive)
			tickBeamCharge(player);
		else
			cancelBeamCharge(player);

		if (superSensesActive)
			applySuperSenses(player);

		spawnIdleEffects(player, activePowers);
	}

	private static void giveSpeedPower(ServerPlayer player, boolean timeSlowed, boolean compoundVBoosted) {
		// Amplifier table: boosted and slowed gives 28 and 7, boosted gives 22 and 5, slowed gives
		// 18 and 4, normal gives 12 and 3; the 40-tick effects are renewed each tick.
		int speedAmplifier = compoundVBoosted ? (timeSlowed ? 28 : 22) : (timeSlowed ? 18 : 12);
		int hasteAmplifier = compoundVBoosted ? (timeSlowed ? 7 : 5) : (timeSlowed ? 4 : 3);
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, speedAmplifier, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, hasteAmplifier, false, false));
	}

	private static void applySpeedMovement(ServerPlayer player, boolean timeSlowed, boolean compoundVBoosted) {
		// With no movement input, the velocity is left alone, so the player slows the vanilla way.
		Vec3 moveDirection = getHorizontalMoveInput(player);
		if (moveDirection.m_82556_() < 0.001D)
			return;

		Vec3 current = player.m_20184_();
		Vec3 horizontal = new Vec3(current.f_82479_, 0.0D, current.f_82481_);
		double targetSpeed;
		if (compoundVBoosted)
			targetSpeed = timeSlowed ? SPEED_BOOST_SLOWMO_TARGET : SPEED_BOOST_TARGET;
		else
			targetSpeed = timeSlowed ? SPEED_SLOWMO_TARGET : SPEED_BASE_TARGET;

		// In the air the target shrinks: for example 0.82 * 0.78 = 0.6396 unboosted.
		if (!player.m_20096_())
			targetSpeed *= compoundVBoosted ? 0.90D : 0.78D;

		Vec3 wanted = moveDirection.m_82490_(targetSpeed);
		double blend = compoundVBoosted ? 0.46D : 0.32D;
		// Moves the horizontal velocity a fraction of the way to the wanted one; from rest with a
		// target of 0.82 and blend 0.32, the first tick gives 0.2624.
		Vec3 nextHorizontal = horizontal.m_165921_(wanted, blend);
		// The cap allows a little overshoot: 0.82 * 1.10 = 0.902 normally, 1.28 * 1.18 = 1.5104
		// when boosted; a longer vector is rescaled to the cap.
		double cap = targetSpeed * (compoundVBoosted ? 1.18D : 1.10D);

		if (nextHorizontal.m_82553_() > cap)
			nextHorizontal = nextHorizontal.m_82541_().m_82490_(cap);

		// Vertical velocity is kept, so jumping and falling are unchanged; the two flags are the
		// ones this file sets after every forced velocity change.
		player.m_20334_(nextHorizontal.f_82479_, current.f_82480_, nextHorizontal.f_82481_);
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	private static void applyPassiveSuperEffects(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		// Applied to any powered player who can use powers, even when using_power is off; 20 ticks
		// renewed each tick, amplifier 8 boosted or 5.
		if (variables.have_power && variables.can_use_power)
			player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20, compoundVBoosted ? 8 : 5, false, false, false));

		// This is the effect applyLaserBurnDamage strips, and it isn't renewed until that player's
		// suppression deadline has passed.
		if (shouldReceivePassiveRegeneration(variables) && !isLaserRegenSuppressed(player))
			player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, compoundVBoosted ? 14 : 9, false, false, false));
	}

	/**
	 * Null variables, no power or a blocked power give no regeneration; neither does invisibility,
	 * alone or as any part of a combo.
	 */
	private static boolean shouldReceivePassiveRegeneration(BoysModVariables.PlayerVariables variables) {
		if (variables == null || !variables.have_power || !variables.can_use_power)
			return false;

		if (PowerHelper.isInvisibility(variables.power))
			return false;

		if (PowerHelper.isCombo(variables.power)) {
			for (String power : PowerHelper.getComboPowers(variables.power)) {
				if (PowerHelper.isInvisibility(power))
					return false;
			}
		}

		return true;
	}

	private static void clearInactiveAbilityEffects(ServerPlayer player, boolean speedActive, boolean invisibilityActive, boolean waterActive, boolean immortalityActive,
			boolean beamActive, boolean superSensesActive) {
		// The effect removed here and in applySuperSenses is shared, so it is only stripped when
		// both speed and super senses are off.
		if (!speedActive)
			player.m_21195_(MobEffects.f_19596_);

		if (!speedActive && !superSensesActive)
			player.m_21195_(MobEffects.f_19598_);

		if (!superSensesActive)
			player.m_21195_(MobEffects.f_19611_);

		if (!waterActive) {
			player.m_21195_(MobEffects.f_19608_);
			player.m_21195_(MobEffects.f_19593_);
		}

		if (!invisibilityActive)
			player.m_21195_(MobEffects.f_19609_);

		// Immortality gives two effects, and both are stripped when it is off.
		if (!immortalityActive)
			player.m_21195_(MobEffects.f_19606_);

		if (!immortalityActive)
			player.m_21195_(MobEffects.f_19607_);

		if (!beamActive)
			player.m_21195_(MobEffects.f_19597_);
	}

	/**
	 * The deadline is a game time and is inclusive. Expired
	 * entries are removed lazily here.
	 */
	private static boolean isLaserRegenSuppressed(ServerPlayer player) {
		Long suppressedUntil = LASER_REGEN_SUPPRESSED_PLAYERS.get(player.m_20148_());
		if (suppressedUntil == null)
			return false;

		// Inclusive: with a deadline of 1012, game time 1012 is still suppressed, and at 1013 the
		// entry is removed and false returned.
		if (player.m_9236_().m_46467_() <= suppressedUntil)
			return true;

		LASER_REGEN_SUPPRESSED_PLAYERS.remove(player.m_20148_());
		return false;
	}

	private static void syncCosmeticState(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		// Sent to every client so each can draw this player's power cosmetics, with the combo
		// slots that are on.
		boolean active = variables.have_power && variables.using_power && variables.can_use_power;
		BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
				new HeroCosmeticStateMessage(player.m_20148_(), variables.power, active, PowerHelper.getComboActiveSlots(player)));
	}

	private static void disableSlowMotion(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		// Called every tick while speed is off, so the early return avoids sending variable, HUD
		// and timer syncs when nothing changes.
		if (!variables.timeSlow && variables.timeScale == 1.0D) {
			variables.timeSlow = false;
			variables.timeScale = 1.0D;
			return;
		}

		variables.timeSlow = false;
		variables.timeScale = 1.0D;
		variables.syncPlayerVariables(player);
		PowerHelper.syncAbilityHud(player, variables);
		TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
	}

	/**
	 * Does nothing when the player has no capability.
	 */
	private static void forceDisableSlowMotion(ServerPlayer player) {
		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			disableSlowMotion(player, variables);
		});
	}

	/**
	 * Full reset for a player. It uses forceReleaseImmortality because releaseImmortality only
	 * acts for players present in IMMORTAL_PLAYERS.
	 */
	public static void resetPersistentPowerState(ServerPlayer player) {
		if (player == null)
			return;

		cancelBeamCharge(player);
		PowerHelper.clearAbilityLock(player);
		forceDisableSlowMotion(player);
		releaseFlight(player);
		forceReleaseImmortality(player);
		releaseInvisibility(player);
		clearInactiveAbilityEffects(player, false, false, false, false, false, false);
		PowerHelper.clearComboState(player);
		TemporaryVRightclickedProcedure.clearTemporaryTimer(player);
	}

	public static void startBeamCharge(Entity entity) {
		if (!(entity instanceof ServerPlayer player))
			return;

		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			// Beam counts as selected when it is the main power or an active power of the player;
			// a second start while a charge exists is ignored.
			boolean beamSelected = PowerHelper.isBeam(variables.power) || PowerHelper.hasActivePower(player, variables, "beam");
			if (!variables.have_power || !variables.can_use_power || !beamSelected)
				return;
			if (BEAM_CHARGES.containsKey(player.m_20148_()))
				return;

			// Setting using_power makes execute see the ability as active, which is what lets
			// tickBeamCharge count the charge up.
			variables.using_power = true;
			variables.syncPlayerVariables(player);
			PowerHelper.syncAbilityHud(player, variables);
			BEAM_CHARGES.put(player.m_20148_(), 0);
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new BeamChargeSyncMessage(true, 0, BEAM_CHARGE_TICKS));
		});
	}

	public static void releaseBeamCharge(Entity entity) {
		releaseBeamCharge(entity, true);
	}

	/**
	 * When clearUsingPower is false, using_power stays set after release and the other active
	 * powers keep running.
	 */
	public static void releaseBeamCharge(Entity entity, boolean clearUsingPower) {
		if (!(entity instanceof ServerPlayer player))
			return;

		// Removing first means a second release, or a release with no charge, finds null and does
		// nothing.
		Integer chargeTicks = BEAM_CHARGES.remove(player.m_20148_());
		if (chargeTicks == null)
			return;

		BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new BeamChargeSyncMessage(false, 0, BEAM_CHARGE_TICKS));
		player.m_21195_(MobEffects.f_19597_);
		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			if (clearUsingPower)
				variables.using_power = false;
			variables.syncPlayerVariables(player);
			PowerHelper.syncAbilityHud(player, variables);
		});

		// An early release only sends the player a message; no lock and no wave happen.
		if (chargeTicks < BEAM_CHARGE_TICKS) {
			player.m_5661_(Component.m_237113_("\u0418\u041c\u041f\u0423\u041b\u042c\u0421 \u041d\u0415 \u0417\u0410\u0420\u042f\u0416\u0415\u041d"), true);
			return;
		}

		// Victims are locked at release time, and the wave runs one tick later with a fresh target
		// search, so an entity that moves in or out during that tick is treated differently by the
		// two steps.
		lockBeamVictimsBeforeWave(player);
		BoysMod.queueServerWork(1, () -> performBeamWave(player));
	}

	private static void tickBeamCharge(ServerPlayer player) {
		Integer chargeTicks = BEAM_CHARGES.get(player.m_20148_());
		if (chargeTicks == null)
			return;

		// Capped at 60, so holding past full charge keeps the count at 60.
		int nextTicks = Math.min(BEAM_CHARGE_TICKS, chargeTicks + 1);
		BEAM_CHARGES.put(player.m_20148_(), nextTicks);
		// A 4-tick effect renewed while charging; cancel and release both remove it.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 4, 5, false, false));
		syncBeamChargeGlow(player, nextTicks / (float) BEAM_CHARGE_TICKS);
	}

	private static void cancelBeamCharge(ServerPlayer player) {
		// Clients are told only when a charge existed: charge-bar off, and beam visual stage 1;
		// charging sends stage 0 and the wave stage 2.
		if (BEAM_CHARGES.remove(player.m_20148_()) != null) {
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new BeamChargeSyncMessage(false, 0, BEAM_CHARGE_TICKS));
			BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
					new BeamVisualMessage(player.m_20148_(), 1, 0.0F, player.m_20182_()));
		}
		player.m_21195_(MobEffects.f_19597_);
	}

	private static void lockBeamVictimsBeforeWave(ServerPlayer player) {
		int lockTicks = AbilityEffectsProcedure.isCompoundVBoosted(player) ? BEAM_ABILITY_LOCK_TICKS + 100 : BEAM_ABILITY_LOCK_TICKS;
		for (LivingEntity target : findBeamTargets(player)) {
			if (target instanceof ServerPlayer victim)
				PowerHelper.lockAbilities(victim, lockTicks);
		}
	}

	private static void performBeamWave(ServerPlayer player) {
		// Skipped when m_6084_ is false for the caster, the same test the target searches use.
		if (!player.m_6084_())
			return;

		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		// Boosted: damage 12 * 1.9 = 22.8, push 2.7, lift 0.95, radius 9.5; otherwise 12, 1.8,
		// 0.65 and 7.
		float damage = compoundVBoosted ? BEAM_DAMAGE * 1.9F : BEAM_DAMAGE;
		double push = compoundVBoosted ? 2.7D : 1.8D;
		double lift = compoundVBoosted ? 0.95D : 0.65D;
		double radius = compoundVBoosted ? 9.5D : BEAM_RADIUS;

		BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
				new BeamVisualMessage(player.m_20148_(), 2, 1.0F,
						player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D)));
		shatterBeamInterior(player, radius);

		for (LivingEntity target : findBeamTargets(player)) {
			// Push goes straight away from the caster; a target at the same position is pushed
			// along the caster's look instead of by a zero vector.
			Vec3 direction = target.m_20182_().m_82546_(player.m_20182_());
			if (direction.m_82556_() < 0.001D)
				direction = player.m_20154_();
			direction = direction.m_82541_();
			// The death effect only plays when this hit is what changed m_6084_ from true to
			// false.
			boolean wasAlive = target.m_6084_();
			target.m_6469_(player.m_269291_().m_269425_(), damage);
			if (wasAlive && !target.m_6084_())
				CombatVisualsProcedure.spawnBeamDeathFx(player.m_284548_(), target);
			// Knockback is added to the target's existing velocity, with a fixed upward lift.
			target.m_20256_(target.m_20184_().m_82549_(direction.m_82490_(push)).m_82520_(0.0D, lift, 0.0D));
			target.f_19864_ = true;
		}
	}

	private static List<LivingEntity> findBeamTargets(ServerPlayer player) {
		ServerLevel level = player.m_284548_();
		// The radius must match performBeamWave's; the box is a fast pre-filter and the
		// squared-distance test keeps only targets inside the sphere, such as 49 for radius 7.
		double radius = AbilityEffectsProcedure.isCompoundVBoosted(player) ? 9.5D : BEAM_RADIUS;
		AABB area = player.m_20191_().m_82400_(radius);
		return level.m_6443_(LivingEntity.class, area,
				target -> target != player && target.m_6084_() && target.m_20280_(player) <= radius * radius);
	}

	private static void shatterBeamInterior(ServerPlayer player, double radius) {
		ServerLevel level = player.m_284548_();
		// Scans around a centre at 55% of body height, only 2 blocks below to 3 above; dy is
		// scaled by 1.45, so the sphere is flattened vertically, and 24 breaks (36 boosted) end
		// the scan.
		Vec3 center = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
		BlockPos origin = BlockPos.m_274446_(center);
		int blockRadius = Mth.m_14165_(radius);
		int maxBreaks = AbilityEffectsProcedure.isCompoundVBoosted(player) ? 36 : 24;
		int broken = 0;

		for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-blockRadius, -2, -blockRadius),
				origin.m_7918_(blockRadius, 3, blockRadius))) {
			if (broken >= maxBreaks)
				break;

			double dx = pos.m_123341_() + 0.5D - center.f_82479_;
			double dy = (pos.m_123342_() + 0.5D - center.f_82480_) * 1.45D;
			double dz = pos.m_123343_() + 0.5D - center.f_82481_;
			if (dx * dx + dy * dy + dz * dz > radius * radius)
				continue;

			if (HeroDestructionHelper.shatterInteriorBlock(level, pos.m_7949_(), player, false))
				broken++;
		}
	}

	private static void syncBeamChargeGlow(ServerPlayer player, float progress) {
		BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
				new BeamVisualMessage(player.m_20148_(), 0, progress, player.m_20182_()));
	}

	/**
	 * Keeps the invisibility effect on, renewed each tick without particles. While the persistent
	 * "boys_invisibility_reveal_ticks" value counts down by one per tick, stopping at 0, it is off.
	 */
	private static void giveInvisibilityPower(ServerPlayer player) {
		// While the reveal counter is positive, the effect is removed and the counter drops by one
		// per tick; at 0 the 10-tick effect is renewed.
		int revealTicks = player.getPersistentData().m_128451_(CombatVisualsProcedure.INVISIBILITY_REVEAL_TAG);
		if (revealTicks > 0) {
			player.m_21195_(MobEffects.f_19609_);
			player.getPersistentData().m_128405_(CombatVisualsProcedure.INVISIBILITY_REVEAL_TAG, revealTicks - 1);
		} else
			player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 10, 0, false, false));
	}

	private static void releaseInvisibility(ServerPlayer player) {
		player.m_21195_(MobEffects.f_19609_);
		// The reveal counter is deleted too, so the next activation starts invisible at once.
		player.getPersistentData().m_128473_(CombatVisualsProcedure.INVISIBILITY_REVEAL_TAG);
	}

	private static void giveWaterPower(ServerPlayer player, boolean compoundVBoosted) {
		// Short 10-tick effects renewed each tick, so they end within half a second of the power
		// going off.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 10, compoundVBoosted ? 30 : 20, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 10, compoundVBoosted ? 32 : 20, false, false));
	}

	private static void applySuperSenses(ServerPlayer player) {
		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		// Effects are renewed every tick, while the target scan below only runs on ticks divisible
		// by 5.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 10, compoundVBoosted ? 3 : 1, false, false));
		if (player.f_19797_ % 5 != 0)
			return;

		ServerLevel level = player.m_284548_();
		double radius = compoundVBoosted ? 38.0D : SUPER_SENSES_RADIUS;
		AABB area = player.m_20191_().m_82400_(radius);
		List<Integer> targetIds = new ArrayList<>();
		// Box pre-filter, then a squared-distance check against a sphere of 24 blocks, or 38 when
		// boosted.
		for (LivingEntity target : level.m_6443_(LivingEntity.class, area,
				candidate -> candidate != player && candidate.m_6084_())) {
			if (target.m_20280_(player) <= radius * radius)
				targetIds.add(target.m_19879_());
		}

		if (!targetIds.isEmpty()) {
			// At most 256 entity ids per message; the 9-tick glow outlasts the 5-tick scan
			// interval, so highlights overlap between scans.
			int[] ids = new int[Math.min(256, targetIds.size())];
			for (int i = 0; i < ids.length; i++)
				ids[i] = targetIds.get(i);
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new SuperSensesGlowMessage(ids, SUPER_SENSES_GLOW_TICKS));
		}
	}

	private static void applyImmortality(ServerPlayer player) {
		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		// The map entry records that this code changed m_20331_, so releaseImmortality only undoes
		// it for players it was applied to; players with m_7500_ or m_5833_ are left as they are.
		IMMORTAL_PLAYERS.put(player.m_20148_(), true);
		if (!player.m_7500_() && !player.m_5833_())
			player.m_20331_(true);

		player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, compoundVBoosted ? 6 : 4, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 20, 0, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, compoundVBoosted ? 8 : 4, false, false));
		// Zeroed each tick while immortal; flight does the same each tick.
		player.f_19789_ = 0.0F;
	}

	private static void releaseImmortality(ServerPlayer player) {
		if (IMMORTAL_PLAYERS.remove(player.m_20148_()) != null && !player.m_7500_() && !player.m_5833_())
			player.m_20331_(false);
	}

	private static void forceReleaseImmortality(ServerPlayer player) {
		IMMORTAL_PLAYERS.remove(player.m_20148_());
		if (!player.m_7500_() && !player.m_5833_())
			player.m_20331_(false);
	}

	/**
	 * Sequence: power is disabled at once, an explosion happens 60 ticks later, and can_use_power
	 * returns at 80 ticks. The ACTIVE_KABOOMS entry blocks new triggers until the restore runs.
	 */
	public static void triggerKaboom(Entity entity) {
		if (!(entity instanceof ServerPlayer player))
			return;
		if (ACTIVE_KABOOMS.containsKey(player.m_20148_()))
			return;

		ACTIVE_KABOOMS.put(player.m_20148_(), true);
		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.can_use_power = false;
			capability.using_power = false;
			capability.timeSlow = false;
			capability.timeScale = 1.0D;
			PowerHelper.setComboActiveSlots(player, 0);
			capability.syncPlayerVariables(player);
			TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
		});

		BoysMod.queueServerWork(60, () -> {
			ServerLevel level = player.m_284548_();
			Vec3 eye = player.m_146892_();
			Vec3 end = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(6.0D));
			HitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
			// Explodes where a 6-block look ray hits a block outline, or at the ray's end when it
			// misses.
			Vec3 explosionPos = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();

			// The caster is given m_20331_ true for the explosion and has it set false again 2
			// ticks later.
			player.m_20331_(true);
			level.m_254849_(player, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_, 4.0F,
					Level.ExplosionInteraction.NONE);
			BoysMod.queueServerWork(2, () -> player.m_20331_(false));
		});

		BoysMod.queueServerWork(80, () -> {
			player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				capability.can_use_power = true;
				capability.syncPlayerVariables(player);
			});
			ACTIVE_KABOOMS.remove(player.m_20148_());
		});
	}

	private static void applyFlight(ServerPlayer player) {
		// Created on the first flight tick from the player's current velocity, so motion blends in
		// smoothly rather than starting from zero.
		FlightData data = FLIGHT_DATA.computeIfAbsent(player.m_20148_(), uuid -> new FlightData(player));
		Vec3 look = player.m_20154_().m_82541_();
		boolean boosting = player.m_20142_() || PowerHelper.isFlightBoosting(player);
		double boostMultiplier = AbilityEffectsProcedure.isCompoundVBoosted(player) ? 1.45D : 1.0D;
		double targetSpeed = (boosting ? FLIGHT_SPRINT_SPEED : FLIGHT_BASE_SPEED) * boostMultiplier;
		// Forward flight comes from the forward control or forward input f_20902_ above 0.01;
		// anything else hovers.
		boolean movingForward = PowerHelper.isFlightForwarding(player) || player.f_20902_ > 0.01F;

		if (movingForward) {
			data.hovering = false;
			// Keeping hoverBaseY at the current height means a later switch to hovering starts
			// from where forward flight ended.
			data.hoverBaseY = player.m_20186_();
			Vec3 targetVelocity = look.m_82490_(targetSpeed);
			// Sneaking in forward flight descends at 0.45 per tick while keeping 55% of the
			// horizontal speed.
			if (player.m_6144_())
				targetVelocity = new Vec3(targetVelocity.f_82479_ * 0.55D, -FLIGHT_DESCEND_SPEED, targetVelocity.f_82481_ * 0.55D);
			data.velocity = data.velocity.m_165921_(targetVelocity, FLIGHT_ACCELERATION);
		} else {
			Vec3 targetVelocity = hoverFlightVelocity(player, data);
			data.velocity = data.velocity.m_165921_(targetVelocity, FLIGHT_HOVER_ACCELERATION);
		}

		// The forced pose is FALL_FLYING only while moving forward and cleared while hovering; the
		// start and stop calls below follow the same choice.
		syncAbilityFlightShape(player, movingForward);
		player.m_20242_(true);
		if (movingForward) {
			player.m_36320_();
		} else {
			player.m_36321_();
		}

		// The stored velocity overwrites the player's motion every tick, so outside pushes last
		// one tick unless they enter data.velocity.
		player.m_20256_(data.velocity);
		player.f_19812_ = true;
		player.f_19864_ = true;
		player.f_19789_ = 0.0F;
		shatterFragileBlocks(player, data.velocity, 0.28D);
	}

	private static void releaseFlight(ServerPlayer player) {
		// Only a player with flight data gets controls, pose and creative flight restored, so
		// calling this every tick while flight is off sends nothing.
		FlightData data = FLIGHT_DATA.remove(player.m_20148_());
		if (data != null) {
			PowerHelper.clearFlightControls(player);
			player.m_20242_(false);
			player.m_36321_();
			player.setForcedPose(null);
			player.m_6210_();
			// Creative flight comes back only if it was on when ability flight began, the f_35936_
			// flag still allows it, and m_5833_ is false.
			if (data.shouldRestoreCreativeFlight(player)) {
				player.m_150110_().f_35935_ = true;
				player.m_6885_();
			}
			player.f_19789_ = 0.0F;
		}
	}

	private static void syncAbilityFlightShape(ServerPlayer player, boolean movingForward) {
		// Turns off vanilla f_35935_ each flight tick so the ability velocity alone drives
		// movement.
		if (player.m_150110_().f_35935_) {
			player.m_150110_().f_35935_ = false;
			player.m_6885_();
		}

		if (!movingForward) {
			if (player.getForcedPose() != null) {
				player.setForcedPose(null);
				player.m_6210_();
			}
			return;
		}

		if (player.getForcedPose() != Pose.FALL_FLYING) {
			player.setForcedPose(Pose.FALL_FLYING);
			player.m_6210_();
		}
	}

	private static void spawnFlightTrail(ServerPlayer player, Vec3 velocity) {
	}

	private static Vec3 hoverFlightVelocity(ServerPlayer player, FlightData data) {
		// On the first hover tick, the base height is set to the current height and the bob phase
		// is taken from the UUID.
		if (!data.hovering) {
			data.hovering = true;
			data.hoverBaseY = player.m_20186_();
			// The absolute value of the hash remainder gives a phase from 0 to 239, so players'
			// bobs are out of step.
			data.hoverPhaseOffset = Math.abs(player.m_20148_().hashCode() % 240);
		}

		// Both multipliers stack: 1.35 * 1.25 = 1.6875 when boosting while Compound V boosted.
		double controlMultiplier = 1.0D;
		if (PowerHelper.isFlightBoosting(player))
			controlMultiplier *= FLIGHT_HOVER_BOOST_MULTIPLIER;
		if (AbilityEffectsProcedure.isCompoundVBoosted(player))
			controlMultiplier *= 1.25D;

		int verticalInput = PowerHelper.getFlightVerticalInput(player);
		// Sneaking counts as down input when there is no explicit vertical input.
		if (verticalInput == 0 && player.m_6144_())
			verticalInput = -1;

		if (verticalInput != 0)
			data.hoverBaseY += verticalInput * FLIGHT_HOVER_VERTICAL_SPEED * controlMultiplier;

		// A sine bob of ±0.12 blocks with a period of about 2π / 0.18 ≈ 35 ticks.
		double bob = Math.sin((player.f_19797_ + data.hoverPhaseOffset) * FLIGHT_HOVER_BOB_SPEED) * FLIGHT_HOVER_BOB_AMPLITUDE;
		double targetY = data.hoverBaseY + bob;
		double verticalLimit = FLIGHT_HOVER_VERTICAL_MAX_SPEED * controlMultiplier;
		// A proportional pull toward the target height: 0.5 blocks below target gives 0.29 up,
		// clamped to ±0.48 times the multiplier.
		double yVelocity = Mth.m_14008_((targetY - player.m_20186_()) * FLIGHT_HOVER_VERTICAL_RESPONSE,
				-verticalLimit, verticalLimit);
		Vec3 horizontalVelocity = hoverHorizontalVelocity(player).m_82490_(FLIGHT_HOVER_LATERAL_SPEED * controlMultiplier);
		return new Vec3(horizontalVelocity.f_82479_, yVelocity, horizontalVelocity.f_82481_);
	}

	private static Vec3 hoverHorizontalVelocity(ServerPlayer player) {
		int strafe = PowerHelper.getFlightHoverStrafeInput(player);
		boolean backing = PowerHelper.isFlightHoverBacking(player);
		if (strafe == 0 && !backing)
			return Vec3.f_82478_;

		Vec3 forward = horizontalHeadFacing(player);
		// Right is the forward vector turned a quarter turn, (x, z) → (−z, x); the strafe sign
		// scales it, backing adds −forward, and normalizing keeps diagonals from being faster.
		Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
		Vec3 direction = right.m_82490_(strafe);
		if (backing)
			direction = direction.m_82549_(forward.m_82490_(-1.0D));

		return direction.m_82556_() > 0.001D ? direction.m_82541_() : Vec3.f_82478_;
	}

	private static Vec3 horizontalHeadFacing(ServerPlayer player) {
		// Uses head yaw f_20885_ with zero pitch, so looking up or down doesn't change hover
		// strafing; it falls back to +Z if degenerate.
		Vec3 facing = Vec3.m_82498_(0.0F, player.f_20885_);
		Vec3 horizontal = new Vec3(facing.f_82479_, 0.0D, facing.f_82481_);
		return horizontal.m_82556_() > 0.001D ? horizontal.m_82541_() : new Vec3(0.0D, 0.0D, 1.0D);
	}

	private static boolean isHoveringFlight(ServerPlayer player) {
		FlightData data = FLIGHT_DATA.get(player.m_20148_());
		// Also false while forward control is held, so lasers stop the moment forward flight
		// starts.
		return data != null && data.hovering && !PowerHelper.isFlightForwarding(player);
	}

	// Pushes the server's next tick time forward so the world runs slower; sleeps instead if the field is unavailable.
	private static void scheduleSlowServerTick(MinecraftServer server) {
		try {
			getServerNextTickTimeField(server).setLong(server, Util.m_137550_() + TIME_SLOW_WAIT_MILLIS);
		} catch (Exception ignored) {
			LockSupport.parkNanos(TIME_SLOW_FALLBACK_NANOS);
		}
	}

	/**
	 * Lookup order: the cache, then the two known names, then a scan. getLong and setLong both
	 * need setAccessible(true); a NoSuchFieldException at the end makes the caller park the thread
	 * instead.
	 */
	private static Field getServerNextTickTimeField(MinecraftServer server) throws NoSuchFieldException, IllegalAccessException {
		if (serverNextTickTimeField != null)
			return serverNextTickTimeField;

		for (String name : new String[]{"nextTickTime", "f_129726_"}) {
			try {
				Field field = MinecraftServer.class.getDeclaredField(name);
				field.setAccessible(true);
				serverNextTickTimeField = field;
				return serverNextTickTimeField;
			} catch (NoSuchFieldException ignored) {
			}
		}

		// Fall back to the long field whose value matches the current next tick time.
		long currentNextTickTime = server.m_129932_();
		for (Field field : MinecraftServer.class.getDeclaredFields()) {
			if (field.getType() != long.class)
				continue;

			field.setAccessible(true);
			// The first long field whose value equals m_129932_ right now is cached and used for
			// every later call.
			if (field.getLong(server) == currentNextTickTime) {
				serverNextTickTimeField = field;
				return serverNextTickTimeField;
			}
		}

		throw new NoSuchFieldException("MinecraftServer.nextTickTime");
	}

	private static void fireEyeLasers(ServerPlayer player) {
		ServerLevel level = player.m_284548_();
		boolean compoundVBoosted = AbilityEffectsProcedure.isCompoundVBoosted(player);
		double range = compoundVBoosted ? LASER_RANGE * 1.55D : LASER_RANGE;
		float damage = compoundVBoosted ? LASER_DAMAGE * 2.25F : LASER_DAMAGE;
		// Builds a frame from head pitch and yaw: right is horizontal at yaw + 90, and up = right
		// × look, so the eye offsets follow head tilt.
		Vec3 look = Vec3.m_82498_(player.m_146909_(), player.f_20885_).m_82541_();
		Vec3 right = Vec3.m_82498_(0.0F, player.f_20885_ + 90.0F).m_82541_();
		Vec3 up = right.m_82537_(look).m_82541_();
		Vec3 faceCenter = getLaserFaceCenter(player, look, up);
		Vec3 end = faceCenter.m_82549_(look.m_82490_(range));
		// The block ray runs first, and the entity search covers only that clipped segment, so
		// walls stop the laser before mobs behind them.
		HitResult blockHit = level.m_45547_(new ClipContext(faceCenter, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		Vec3 laserEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
		LaserTarget target = findLaserTarget(player, faceCenter, laserEnd);

		if (target.entity != null) {
			laserEnd = target.hitPosition;
			// Damage only lands on ticks where the tick count divides by the interval; unboosted
			// that is 10 damage every 2 ticks.
			if (player.f_19797_ % (compoundVBoosted ? LASER_BOOSTED_DAMAGE_INTERVAL_TICKS : LASER_DAMAGE_INTERVAL_TICKS) == 0)
				applyLaserBurnDamage(player, target.entity, damage, compoundVBoosted);
		}

		// Cobwebs burn along the final segment whether or not an entity was hit.
		burnCobwebsAlongLaser(player, level, blockHit, faceCenter, laserEnd);
		spawnLaserImpact(player, level, blockHit, laserEnd, target.entity != null);

		// The per-player eye offsets place the two beam origins around the face centre; all
		// clients get both origins, the shared end point and the raw offsets.
		LaserSettings.LaserOffsets offsets = LaserSettings.getOffsets(player);
		Vec3 beamBase = faceCenter;
		Vec3 leftEye = beamBase
				.m_82549_(right.m_82490_(offsets.leftHorizontal()))
				.m_82549_(up.m_82490_(offsets.leftVertical()));
		Vec3 rightEye = beamBase
				.m_82549_(right.m_82490_(offsets.rightHorizontal()))
				.m_82549_(up.m_82490_(offsets.rightVertical()));
		BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
				new LaserBeamMessage(player.m_20148_(), leftEye, rightEye, laserEnd,
						offsets.leftHorizontal(), offsets.leftVertical(), offsets.rightHorizontal(), offsets.rightVertical()));
	}

	private static void applyLaserBurnDamage(ServerPlayer attacker, Entity entity, float damage, boolean compoundVBoosted) {
		if (entity instanceof LivingEntity target) {
			// f_19802_ is zeroed before the hit and capped at 2 after it, so the laser's frequent
			// hits start from a cleared value and leave little behind.
			target.f_19802_ = 0;
			// Removing the regeneration and setting the deadline together keeps
			// applyPassiveSuperEffects from putting it back on a player under fire.
			target.m_21195_(MobEffects.f_19605_);
			// The suppression deadline is a game time: 12 ticks, or 20 when
			// boosted, matching the check in isLaserRegenSuppressed.
			if (target instanceof ServerPlayer player)
				LASER_REGEN_SUPPRESSED_PLAYERS.put(player.m_20148_(),
						player.m_9236_().m_46467_() + (compoundVBoosted ? LASER_REGEN_SUPPRESSION_TICKS + 8 : LASER_REGEN_SUPPRESSION_TICKS));
			target.m_6469_(attacker.m_269291_().m_269075_(attacker), damage);
			target.f_19802_ = Math.min(target.f_19802_, 2);
		}
	}

	public static void spawnActivationBurst(ServerPlayer player, String power) {
		ServerLevel level = player.m_284548_();
		Vec3 center = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
		// The first matching power check picks the sound and particles; any other power gets the
		// last branch.
		if (PowerHelper.isLasers(power)) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS, 0.7F, 1.65F);
			level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.45D, center.f_82481_,
					5, 0.18D, 0.12D, 0.18D, 0.02D);
			level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 0.45D, center.f_82481_,
					3, 0.14D, 0.10D, 0.14D, 0.02D);
		} else if (PowerHelper.isSpeed(power)) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 0.65F, 1.45F);
			level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_,
					6, 0.28D, 0.28D, 0.28D, 0.10D);
			level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, player.m_20186_() + 0.08D, center.f_82481_,
					4, 0.32D, 0.02D, 0.32D, 0.04D);
		} else if (PowerHelper.isFlight(power)) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 0.45F, 1.25F);
			level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_ - 0.35D, center.f_82481_,
					5, 0.24D, 0.12D, 0.24D, 0.04D);
			level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_, center.f_82481_,
					3, 0.18D, 0.22D, 0.18D, 0.02D);
		} else if (PowerHelper.isWater(power)) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_11774_, SoundSource.PLAYERS, 0.7F, 1.25F);
			level.m_8767_(ParticleTypes.f_123769_, center.f_82479_, center.f_82480_, center.f_82481_,
					8, 0.28D, 0.32D, 0.28D, 0.06D);
		} else if (PowerHelper.isSuperSenses(power)) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.75F, 1.45F);
			level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 0.35D, center.f_82481_,
					5, 0.24D, 0.14D, 0.24D, 0.02D);
			level.m_8767_(ParticleTypes.f_123809_, center.f_82479_, center.f_82480_ + 0.35D, center.f_82481_,
					3, 0.28D, 0.12D, 0.28D, 0.01D);
		} else {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.65F, 1.0F);
			level.m_8767_(ParticleTypes.f_123809_, center.f_82479_, center.f_82480_, center.f_82481_,
					4, 0.22D, 0.22D, 0.22D, 0.02D);
		}
	}

	private static void spawnIdleEffects(ServerPlayer player, List<String> activePowers) {
		// Idle particles are spawned only every 8 ticks to keep packet volume low.
		if (player.f_19797_ % 8 != 0)
			return;

		ServerLevel level = player.m_284548_();
		Vec3 center = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
		if (PowerHelper.containsPower(activePowers, "lasers"))
			level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.45D, center.f_82481_,
					1, 0.16D, 0.06D, 0.16D, 0.01D);
		// Speed trail particles show only on the ground with real movement, and never while flight
		// is also active.
		if (PowerHelper.containsPower(activePowers, "speed") && !PowerHelper.containsPower(activePowers, "flight")
				&& isGroundSpeedVisualActive(player))
			level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, player.m_20186_() + 0.10D, center.f_82481_,
					4, 0.42D, 0.04D, 0.42D, 0.08D);
		if (PowerHelper.containsPower(activePowers, "flight"))
			level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, player.m_20186_() + 0.15D, center.f_82481_,
					2, 0.26D, 0.05D, 0.26D, 0.02D);
		if (PowerHelper.containsPower(activePowers, "water"))
			level.m_8767_(ParticleTypes.f_123803_, center.f_82479_, center.f_82480_, center.f_82481_,
					2, 0.28D, 0.40D, 0.28D, 0.01D);
		if (PowerHelper.containsPower(activePowers, "super_senses"))
			level.m_8767_(ParticleTypes.f_123809_, center.f_82479_, center.f_82480_ + 0.45D, center.f_82481_,
					2, 0.32D, 0.12D, 0.32D, 0.01D);
	}

	private static boolean isGroundSpeedVisualActive(ServerPlayer player) {
		// On the ground, m_21255_ false, movement input held and actual horizontal speed above
		// 0.055.
		return player.m_20096_()
				&& !player.m_21255_()
				&& getHorizontalMoveInput(player).m_82556_() > 0.001D
				&& actualHorizontalSpeed(player) > 0.055D;
	}

	private static void spawnLaserImpact(ServerPlayer player, ServerLevel level, HitResult blockHit, Vec3 laserEnd, boolean hitEntity) {
		// Impact particles every 4 ticks with an extra one every 12; a hit block is shattered
		// every 6 ticks, and only when no entity took the beam.
		if (player.f_19797_ % 4 != 0)
			return;

		level.m_8767_(ParticleTypes.f_123762_, laserEnd.f_82479_, laserEnd.f_82480_, laserEnd.f_82481_,
				1, 0.025D, 0.025D, 0.025D, 0.004D);
		if (player.f_19797_ % 12 == 0)
			level.m_8767_(ParticleTypes.f_123744_, laserEnd.f_82479_, laserEnd.f_82480_, laserEnd.f_82481_,
					1, 0.025D, 0.025D, 0.025D, 0.004D);

		if (!hitEntity && blockHit instanceof BlockHitResult blockResult && blockHit.m_6662_() != HitResult.Type.MISS
				&& player.f_19797_ % 6 == 0) {
			HeroDestructionHelper.shatterInteriorBlock(level, blockResult.m_82425_(), player, true);
		}
	}

	/**
	 * Burns the block that stopped the laser, then samples the segment every 0.32 blocks, up to
	 * 180 samples, skipping repeats of the same block; a 36-block laser gives ceil(112.5) = 113
	 * steps, and burning stops after 5 webs.
	 */
	private static void burnCobwebsAlongLaser(ServerPlayer player, ServerLevel level, HitResult blockHit, Vec3 start, Vec3 end) {
		int burned = 0;
		if (blockHit instanceof BlockHitResult blockResult && blockHit.m_6662_() != HitResult.Type.MISS)
			burned += burnCobwebAt(player, level, blockResult.m_82425_());

		Vec3 delta = end.m_82546_(start);
		double length = delta.m_82553_();
		if (length < 0.001D)
			return;

		int steps = Math.min(180, Math.max(1, (int) Math.ceil(length / 0.32D)));
		BlockPos lastPos = null;
		for (int step = 0; step <= steps && burned < 5; step++) {
			Vec3 point = start.m_82549_(delta.m_82490_((double) step / steps));
			BlockPos pos = BlockPos.m_274446_(point);
			if (pos.equals(lastPos))
				continue;

			lastPos = pos;
			burned += burnCobwebAt(player, level, pos);
		}
	}

	private static int burnCobwebAt(ServerPlayer player, ServerLevel level, BlockPos pos) {
		// Returns 0 before reading the state when m_46749_ is false for the position.
		if (!level.m_46749_(pos))
			return 0;

		BlockState state = level.m_8055_(pos);
		if (!isCobwebBlock(state))
			return 0;

		BlockPos targetPos = pos.m_7949_();
		level.m_46796_(2001, targetPos, Block.m_49956_(state));
		level.m_8767_(ParticleTypes.f_123744_, targetPos.m_123341_() + 0.5D, targetPos.m_123342_() + 0.5D, targetPos.m_123343_() + 0.5D,
				4, 0.22D, 0.22D, 0.22D, 0.025D);
		level.m_8767_(ParticleTypes.f_123762_, targetPos.m_123341_() + 0.5D, targetPos.m_123342_() + 0.5D, targetPos.m_123343_() + 0.5D,
				2, 0.18D, 0.18D, 0.18D, 0.012D);
		level.m_46953_(targetPos, false, player);
		// Returns a count rather than a boolean so burnCobwebsAlongLaser can add it up against its
		// limit of 5.
		return 1;
	}

	private static boolean isCobwebBlock(BlockState state) {
		// Matches the vanilla cobweb or any registered block in any namespace whose path is
		// "cobweb" or ends in "_cobweb".
		if (state == null || state.m_60795_())
			return false;

		Block block = state.m_60734_();
		if (block == Blocks.f_50033_)
			return true;

		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
		return key != null && (key.m_135815_().equals("cobweb") || key.m_135815_().endsWith("_cobweb"));
	}

	private static Vec3 getLaserFaceCenter(ServerPlayer player, Vec3 look, Vec3 up) {
		Vec3 headPivot = getLaserHeadPivot(player, look);
		return headPivot.m_82549_(up.m_82490_(LASER_FACE_CENTER_ABOVE_PIVOT)).m_82549_(look.m_82490_(LASER_FACE_FORWARD_OFFSET));
	}

	private static Vec3 getLaserHeadPivot(ServerPlayer player, Vec3 look) {
		if (player.m_21255_()) {
			return player.m_20182_()
					.m_82520_(0.0D, player.m_20206_() * LASER_FLIGHT_HEAD_HEIGHT, 0.0D)
					.m_82549_(look.m_82490_(LASER_FLIGHT_HEAD_FORWARD));
		}

		return player.m_20182_().m_82520_(0.0D, player.m_20192_() - LASER_HEAD_PIVOT_BELOW_EYES, 0.0D);
	}

	private static LivingEntity findLookTarget(ServerPlayer player, double range, double inflate) {
		ServerLevel level = player.m_284548_();
		Vec3 start = player.m_146892_();
		Vec3 end = start.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
		HitResult blockHit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		Vec3 cappedEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
		AABB searchBox = player.m_20191_().m_82369_(cappedEnd.m_82546_(start)).m_82400_(1.0D);
		LivingEntity bestTarget = null;
		double bestDistance = start.m_82557_(cappedEnd);

		for (LivingEntity target : level.m_6443_(LivingEntity.class, searchBox,
				candidate -> candidate != player && candidate.m_6084_())) {
			Optional<Vec3> hit = target.m_20191_().m_82400_(inflate).m_82371_(start, cappedEnd);
			if (hit.isPresent()) {
				double distance = start.m_82557_(hit.get());
				if (distance < bestDistance) {
					bestDistance = distance;
					bestTarget = target;
				}
			}
		}

		return bestTarget;
	}

	/**
	 * Starts with the full segment length as the best distance, so only hits before the block end
	 * count; the nearest box (inflated 0.35) wins, and with none the entity is null and the hit is
	 * the end.
	 */
	private static LaserTarget findLaserTarget(ServerPlayer player, Vec3 start, Vec3 end) {
		ServerLevel level = player.m_284548_();
		Entity bestEntity = null;
		Vec3 bestHit = end;
		double bestDistance = start.m_82557_(end);
		// The search box is the player's box stretched along the segment plus 1 block, enough to
		// cover every entity the segment can cross.
		AABB searchBox = player.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D);

		for (Entity entity : level.m_6249_(player, searchBox,
				candidate -> candidate instanceof LivingEntity && candidate.m_6084_() && candidate != player)) {
			Optional<Vec3> hit = entity.m_20191_().m_82400_(0.35D).m_82371_(start, end);
			if (hit.isPresent()) {
				double distance = start.m_82557_(hit.get());
				if (distance < bestDistance) {
					bestDistance = distance;
					bestEntity = entity;
					bestHit = hit.get();
				}
			}
		}

		return new LaserTarget(bestEntity, bestHit);
	}

	private static void shatterFragileBlocks(ServerPlayer player, Vec3 velocity, double inflate) {
		// Skipped when m_5833_ is true, so those players break nothing.
		if (player.m_5833_())
			return;

		Vec3 direction = getBreakthroughDirection(player, velocity);
		if (direction.m_82556_() < 0.001D)
			return;

		double horizontalSpeed = actualHorizontalSpeed(player);
		// On the ground, a player below 0.03 speed and with no input breaks nothing.
		if (!player.m_21255_() && horizontalSpeed < 0.03D && getHorizontalMoveInput(player).m_82556_() < 0.001D)
			return;

		// Reach when m_21255_ is true: 0.72 × velocity clamped to 1.2–2.65; otherwise 0.85 × speed
		// + 1.05 clamped to 1.15–1.85, so speed 0.8 gives 1.73.
		double reach = player.m_21255_()
				? Math.min(2.65D, Math.max(1.2D, velocity.m_82553_() * 0.72D))
				: Math.min(1.85D, Math.max(1.15D, horizontalSpeed * 0.85D + 1.05D));
		// The body box starts 0.08 above the feet, and the 0.08 vertical inflate brings it back to
		// the feet exactly; standing at y = 64.0, the floor block at 63 is never included.
		AABB bodyBox = new AABB(player.m_20191_().f_82288_, player.m_20186_() + 0.08D, player.m_20191_().f_82290_,
				player.m_20191_().f_82291_, player.m_20186_() + player.m_20206_() * 0.94D, player.m_20191_().f_82293_);
		AABB pathBox = bodyBox.m_82369_(direction.m_82490_(reach)).m_82377_(inflate, 0.08D, inflate);
		BlockPos min = BlockPos.m_274561_(pathBox.f_82288_, pathBox.f_82289_, pathBox.f_82290_);
		BlockPos max = BlockPos.m_274561_(pathBox.f_82291_, pathBox.f_82292_, pathBox.f_82293_);
		ServerLevel level = player.m_284548_();
		int broken = 0;

		for (BlockPos pos : BlockPos.m_121940_(min, max)) {
			// At most 10 blocks per call, counting only those shatterInteriorBlock reports as
			// broken.
			if (broken >= 10)
				break;

			BlockState state = level.m_8055_(pos);
			if (!isFragileBreakthroughBlock(level, pos, state))
				continue;

			if (HeroDestructionHelper.shatterInteriorBlock(level, pos.m_7949_(), player, false))
				broken++;
		}
	}

	private static boolean isFragileBreakthroughBlock(ServerLevel level, BlockPos pos, BlockState state) {
		return HeroDestructionHelper.canShatterInterior(level, pos, state);
	}

	private static void ramSpeedTargets(ServerPlayer player) {
		Vec3 direction = getBreakthroughDirection(player, player.m_20184_());
		// Ramming needs a direction and actual horizontal speed of at least 0.12.
		if (direction.m_82556_() < 0.001D || actualHorizontalSpeed(player) < 0.12D)
			return;

		Map<Integer, Long> cooldowns = SPEED_RAM_COOLDOWNS.computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>());
		// Expired cooldowns are purged first, so the map only holds targets still protected.
		cooldowns.entrySet().removeIf(entry -> entry.getValue() <= player.m_9236_().m_46467_());

		AABB area = player.m_20191_().m_82369_(direction.m_82490_(1.85D)).m_82377_(0.90D, 0.42D, 0.90D);
		for (LivingEntity target : player.m_284548_().m_6443_(LivingEntity.class, area,
				candidate -> candidate != player && candidate.m_6084_() && isAheadOfPlayer(player, candidate, direction))) {
			if (cooldowns.getOrDefault(target.m_19879_(), 0L) > player.m_9236_().m_46467_())
				continue;

			// Each target can be rammed once per 7 game ticks, taking 28 damage plus a 1.75 push
			// forward and 0.72 up.
			cooldowns.put(target.m_19879_(), player.m_9236_().m_46467_() + 7);
			target.m_6469_(player.m_269291_().m_269075_(player), 28.0F);
			target.m_20256_(target.m_20184_().m_82549_(direction.m_82490_(1.75D)).m_82520_(0.0D, 0.72D, 0.0D));
			target.f_19864_ = true;
		}

		// The empty per-player map is dropped so SPEED_RAM_COOLDOWNS doesn't keep entries for idle
		// players.
		if (cooldowns.isEmpty())
			SPEED_RAM_COOLDOWNS.remove(player.m_20148_());
	}

	/**
	 * Priority: movement input, then horizontal velocity, then full velocity when m_21255_ is
	 * true; otherwise zero, which callers treat as "don't act".
	 */
	private static Vec3 getBreakthroughDirection(ServerPlayer player, Vec3 velocity) {
		Vec3 input = getHorizontalMoveInput(player);
		if (input.m_82556_() > 0.001D)
			return input;

		Vec3 horizontalVelocity = new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_);
		if (horizontalVelocity.m_82556_() > 0.001D)
			return horizontalVelocity.m_82541_();

		if (player.m_21255_() && velocity.m_82556_() > 0.001D)
			return velocity.m_82541_();

		return Vec3.f_82478_;
	}

	private static Vec3 getHorizontalMoveInput(ServerPlayer player) {
		if (Math.abs(player.f_20900_) < 0.01F && Math.abs(player.f_20902_) < 0.01F)
			return Vec3.f_82478_;

		Vec3 forward = horizontalLook(player);
		if (forward.m_82556_() < 0.001D)
			return Vec3.f_82478_;

		// f_20900_ is positive for the left key, so it weights the player's left.
		Vec3 left = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
		// Strafe is weighted 0.85: full forward plus full left gives (1, 0.85) before normalizing,
		// about 40° off the look direction.
		Vec3 direction = forward.m_82490_(player.f_20902_).m_82549_(left.m_82490_(player.f_20900_ * 0.85F));
		return direction.m_82556_() > 0.001D ? direction.m_82541_() : Vec3.f_82478_;
	}

	private static Vec3 horizontalLook(ServerPlayer player) {
		Vec3 look = player.m_20154_();
		Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		return horizontal.m_82556_() > 0.001D ? horizontal.m_82541_() : Vec3.f_82478_;
	}

	/**
	 * Takes the larger of the velocity and the actual position change since the f_19790_–f_19792_
	 * coordinates, so movement counts even when only one of them shows it.
	 */
	private static double actualHorizontalSpeed(ServerPlayer player) {
		Vec3 velocity = player.m_20184_();
		Vec3 horizontalVelocity = new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_);
		Vec3 positionDelta = player.m_20182_().m_82492_(player.f_19790_, player.f_19791_, player.f_19792_);
		Vec3 horizontalPositionDelta = new Vec3(positionDelta.f_82479_, 0.0D, positionDelta.f_82481_);
		return Math.max(horizontalVelocity.m_82553_(), horizontalPositionDelta.m_82553_());
	}

	private static boolean isAheadOfPlayer(ServerPlayer player, LivingEntity target, Vec3 direction) {
		Vec3 origin = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.45D, 0.0D);
		Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
		Vec3 toTarget = targetCenter.m_82546_(origin);
		// A target counts as ahead when the cosine to it exceeds 0.05, about within 87° of the
		// direction; a target at the same point also counts.
		return toTarget.m_82556_() < 0.001D || toTarget.m_82541_().m_82526_(direction) > 0.05D;
	}

	private static boolean shouldDelayProjectileImpact(Projectile projectile) {
		// Only projectiles in a server level and under 8 ticks old can be delayed.
		if (!(projectile.m_9236_() instanceof ServerLevel level) || projectile.f_19797_ >= TIME_SLOW_PROJECTILE_GRACE_TICKS)
			return false;

		MinecraftServer server = level.m_7654_();
		if (!isAnyClockTimeSlowActive(server))
			return false;

		Entity owner = projectile.m_19749_();
		// Unowned projectiles and those of non-slowing owners are delayed; the slowing player's
		// own shots are not.
		return !(owner instanceof ServerPlayer player && isClockTimeSlowActive(player));
	}

	private static boolean isAnyClockTimeSlowActive(MinecraftServer server) {
		if (server == null)
			return false;

		for (ServerLevel level : server.m_129785_()) {
			for (ServerPlayer player : level.m_6907_()) {
				if (isClockTimeSlowActive(player))
					return true;
			}
		}

		return false;
	}

	private static boolean isClockTimeSlowActive(ServerPlayer player) {
		return player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(variables -> {
			// All six conditions must hold, including isLocalServer and speed among the active
			// powers; no capability means false.
			return TimeslowOnKeyPressedProcedure.isLocalServer(player)
					&& variables.have_power
					&& variables.using_power
					&& variables.can_use_power
					&& variables.timeSlow
					&& PowerHelper.hasActivePower(player, variables, "speed");
		}).orElse(false);
	}

	/**
	 * A laser hit result: a null entity means nothing was hit, and hitPosition is then the segment
	 * end.
	 */
	private static final class LaserTarget {
		private final Entity entity;
		private final Vec3 hitPosition;

		private LaserTarget(Entity entity, Vec3 hitPosition) {
			this.entity = entity;
			this.hitPosition = hitPosition;
		}
	}

	/**
	 * Per-player flight state kept between ticks in FLIGHT_DATA from the first flight tick until
	 * releaseFlight removes it.
	 */
	private static final class FlightData {
		private Vec3 velocity;
		private final boolean wasCreativeFlying;
		private boolean hovering;
		private double hoverBaseY;
		private int hoverPhaseOffset;

		private FlightData(ServerPlayer player) {
			this.velocity = player.m_20184_();
			this.wasCreativeFlying = player.m_150110_().f_35935_;
			this.hoverBaseY = player.m_20186_();
			this.hoverPhaseOffset = Math.abs(player.m_20148_().hashCode() % 240);
		}

		private boolean shouldRestoreCreativeFlight(ServerPlayer player) {
			// Creative flight is restored only if it was on at flight start, f_35936_ still allows
			// it and m_5833_ is false.
			return wasCreativeFlying
					&& player.m_150110_().f_35936_
					&& !player.m_5833_();
		}
	}
}
