/*
 * Turns server-side damage and death events into wound, blood, impact and finisher effects, and
 * sometimes into an extra environment hit. onLivingDamage locates the hit on the victim through
 * hitInfo, exactHitPosition and uvHit, sends a wound packet to the victim and its trackers, spawns
 * blood, and may send a heavy-impact effect. applyEnvironmentalHit then probes the blocks around
 * the victim for a breakthrough, a wall slam or an edge throw, raises the event's damage and
 * pushes the victim. The static cooldown map limits that per victim. Death, respawn and clone
 * events send wound-clear packets, and deaths caused by a powered player also get finisher
 * effects.
 */
package net.mcreator.boys.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.CombatFxMessage;
import net.mcreator.boys.network.WoundClearMessage;
import net.mcreator.boys.network.WoundVisualMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

@Mod.EventBusSubscriber
public class CombatVisualsProcedure {
    /**
     * Dark red dust at scale 1.05, shared by every spawnBlood call.
     */
    private static final DustParticleOptions BLOOD_DUST = new DustParticleOptions(new Vector3f(0.55f, 0.0f, 0.0f), 1.05f);
    /**
     * Compared against the game time that canRunEnvironmentalHit reads, so a victim gets at most
     * one environment hit per 14 ticks.
     */
    private static final int ENVIRONMENT_HIT_COOLDOWN_TICKS = 14;
    public static final String INVISIBILITY_REVEAL_TAG = "boys_invisibility_reveal_ticks";
    /**
     * Keyed by victim UUID. The value is the game time at which the victim may be hit again.
     * Entries are dropped on death, or when a check finds them expired.
     */
    private static final Map<UUID, Long> ENVIRONMENT_HIT_COOLDOWNS = new HashMap<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity hurt = event.getEntity();
        // Client copies of the event and non-positive amounts stop here, so packets, particles and
        // damage changes happen only on the server.
        if (!(hurt.m_9236_() instanceof ServerLevel level) || event.getAmount() <= 0.0f)
            return;
        // A player protected by an active immortality power gets no wound packet, blood, impact
        // effect or environment hit at all.
        if (isImmortalHero(hurt))
            return;
        // The first source entity is used when present and the second otherwise; hitInfo and
        // exactHitPosition treat a projectile attacker separately from a player.
        Entity attacker = event.getSource().m_7640_();
        if (attacker == null)
            attacker = event.getSource().m_7639_();
        HitInfo hit = hitInfo(hurt, attacker);
        boolean laser = isLaserLike(event);
        // Severity is 0.45 + amount / 8, capped at 1.65; for example 4 damage gives 0.95, and 10
        // damage gives 1.7, which is capped to 1.65.
        float severity = Math.min(1.65f, 0.45f + event.getAmount() / 8.0f);
        // One random int is drawn from the victim's random source per hit and travels in the wound
        // message.
        int seed = hurt.m_217043_().m_188502_();
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> hurt),
                new WoundVisualMessage(hurt.m_19879_(), hit.localAngle, hit.heightRatio, hit.bodyPart, hit.hitU, hit.hitV,
                        severity, laser, seed));
        spawnBlood(level, hit.position, hit.attackDirection, severity, laser);
        spawnHeavyImpactFx(hurt, attacker, hit.position, event.getAmount(), laser);
        // Runs last because it may raise the event amount; severity and the heavy-impact intensity
        // above were computed from the amount before that bonus.
        applyEnvironmentalHit(event, hurt, attacker, level, hit.position);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) {
            return;
        }

        // Drops the victim's cooldown entry so the map does not keep entries for dead entities.
        ENVIRONMENT_HIT_COOLDOWNS.remove(event.getEntity().m_20148_());
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> event.getEntity()),
                new WoundClearMessage(event.getEntity().m_19879_()));
        // spawnDeathFx checks the level again and also requires a powered player killer.
        spawnDeathFx(event);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                    new WoundClearMessage(serverPlayer.m_19879_()));
        }
    }

    /**
     * Both the old and the new player object get a clear message, so wounds are removed for
     * whichever entity id clients still track.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer serverPlayer) {
            BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                    new WoundClearMessage(serverPlayer.m_19879_()));
        }

        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                    new WoundClearMessage(serverPlayer.m_19879_()));
        }
    }

    /**
     * True for a player who passes the m_20147_ check, or whose capability has power owned, in use
     * and usable with immortality active; any non-player gives false.
     */
    private static boolean isImmortalHero(LivingEntity hurt) {
        if (hurt instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_20147_())
                return true;
            return serverPlayer.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(vars -> vars.have_power && vars.using_power && vars.can_use_power
                            && PowerHelper.hasActivePower(serverPlayer, vars, "immortality"))
                    .orElse(false);
        }
        return false;
    }

    /**
     * For a player causing entity, only an active lasers power counts and the damage id is never
     * read. For any other source, a damage message id containing "fire", "lava" or "burn" counts.
     * A true result suppresses blood and makes the heavy impact report "lasers".
     */
    private static boolean isLaserLike(LivingDamageEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof ServerPlayer serverPlayer) {
            return serverPlayer.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(vars -> vars.have_power && vars.using_power && vars.can_use_power
                            && PowerHelper.hasActivePower(serverPlayer, vars, "lasers"))
                    .orElse(false);
        }
        String msgId = event.getSource().m_19385_();
        return msgId != null && (msgId.contains("fire") || msgId.contains("lava") || msgId.contains("burn"));
    }

    private static void spawnHeavyImpactFx(LivingEntity hurt, Entity attacker, Vec3 position, float damage, boolean laser) {
        // Needs at least 5.5 damage, and only fires on victim ticks where f_19797_ is a multiple
        // of 3, so many heavy hits get no impact effect.
        if (damage < 5.5f || hurt.f_19797_ % 3 != 0)
            return;
        if (!(attacker instanceof ServerPlayer serverPlayer) || !isHeroUsingPower(serverPlayer))
            return;
        String power = activeVisualPower(serverPlayer);
        // Intensity is 0.55 + damage / 10, capped at 1.7; for example 6 damage gives 1.15.
        float intensity = Math.min(1.7f, 0.55f + damage / 10.0f);
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> hurt),
                new CombatFxMessage(CombatFxMessage.TYPE_HEAVY_IMPACT, position, laser ? "lasers" : power, intensity));
    }

    private static void applyEnvironmentalHit(LivingDamageEvent event, LivingEntity hurt, Entity attacker, ServerLevel level, Vec3 hitPosition) {
        // Needs a player attacker who is not the victim and at least 3 damage.
        if (!(attacker instanceof ServerPlayer serverPlayer) || hurt == serverPlayer || event.getAmount() < 3.0f)
            return;
        // The cooldown is only checked here. It is stamped further down, and only after a context
        // is found, so a failed probe does not start a cooldown.
        if (!isHeroUsingPower(serverPlayer) || !canRunEnvironmentalHit(hurt))
            return;

        String power = activeVisualPower(serverPlayer);
        if (!isEnvironmentalPower(power, serverPlayer))
            return;

        Vec3 direction = knockDirection(serverPlayer, hurt);
        // A zero direction from knockDirection means there is nothing to probe along.
        if (direction.m_82556_() < 0.001d)
            return;

        EnvironmentContext context = findEnvironmentContext(level, hurt, direction);
        if (context.type == EnvironmentType.NONE)
            return;

        // The cooldown runs until the current game time plus 14 ticks.
        ENVIRONMENT_HIT_COOLDOWNS.put(hurt.m_20148_(), hurt.m_9236_().m_46467_() + ENVIRONMENT_HIT_COOLDOWN_TICKS);
        // Bonus damage by context: wall slam +4.5, breakthrough +3.5, edge throw +2.5. For
        // example, a 6 damage wall slam becomes 10.5, and that raised amount drives the push and
        // effect intensity.
        float extraDamage = switch (context.type) {
            case BREAKTHROUGH -> 3.5f;
            case WALL_SLAM -> 4.5f;
            case EDGE_THROW -> 2.5f;
            case NONE -> 0.0f;
        };
        event.setAmount(event.getAmount() + extraDamage);

        if (context.type == EnvironmentType.BREAKTHROUGH) {
            applyBreakthroughHit(level, serverPlayer, hurt, context, direction, power, event.getAmount());
        } else if (context.type == EnvironmentType.WALL_SLAM) {
            applyWallSlamHit(level, hurt, context, direction, power, event.getAmount());
        } else if (context.type == EnvironmentType.EDGE_THROW) {
            applyEdgeThrowHit(level, hurt, direction, power, event.getAmount());
        }
    }

    /**
     * An entry that has run out, including one equal to the current time, is removed here and the
     * hit is allowed.
     */
    private static boolean canRunEnvironmentalHit(LivingEntity hurt) {
        Long until = ENVIRONMENT_HIT_COOLDOWNS.get(hurt.m_20148_());
        if (until == null)
            return true;
        if (until <= hurt.m_9236_().m_46467_()) {
            ENVIRONMENT_HIT_COOLDOWNS.remove(hurt.m_20148_());
            return true;
        }
        return false;
    }

    /**
     * First checks the chosen power string, then falls back to asking whether any of the five
     * powers is active. The second step covers a player whose stored power normalizes to something
     * else.
     */
    private static boolean isEnvironmentalPower(String power, ServerPlayer serverPlayer) {
        if (PowerHelper.isSpeed(power) || PowerHelper.isFlight(power) || PowerHelper.isBeam(power))
            return true;
        if (PowerHelper.isImmortality(power) || PowerHelper.isLasers(power))
            return true;
        return serverPlayer.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> PowerHelper.hasActivePower(serverPlayer, vars, "speed")
                        || PowerHelper.hasActivePower(serverPlayer, vars, "flight")
                        || PowerHelper.hasActivePower(serverPlayer, vars, "beam")
                        || PowerHelper.hasActivePower(serverPlayer, vars, "immortality")
                        || PowerHelper.hasActivePower(serverPlayer, vars, "lasers"))
                .orElse(false);
    }

    /**
     * The direction runs from the attacker's centre at 46% height to the victim's centre at 45%,
     * flattened to horizontal. When the two are stacked vertically, it uses the horizontal part of
     * the attacker's m_20154_ vector. If that is also near zero, it returns the zero vector, which
     * the caller rejects.
     */
    private static Vec3 knockDirection(ServerPlayer serverPlayer, LivingEntity hurt) {
        Vec3 attackerCenter = serverPlayer.m_20182_().m_82520_(0.0d, serverPlayer.m_20206_() * 0.46d, 0.0d);
        Vec3 victimCenter = hurt.m_20182_().m_82520_(0.0d, hurt.m_20206_() * 0.45d, 0.0d);
        Vec3 direction = victimCenter.m_82546_(attackerCenter);
        direction = new Vec3(direction.f_82479_, 0.0d, direction.f_82481_);
        if (direction.m_82556_() < 0.001d) {
            direction = new Vec3(serverPlayer.m_20154_().f_82479_, 0.0d, serverPlayer.m_20154_().f_82481_);
        }
        return direction.m_82556_() < 0.001d ? Vec3.f_82478_ : direction.m_82541_();
    }

    /**
     * Checks in priority order: a shatterable block first, then a hard wall, then a drop. The edge
     * context keeps the victim's block and a point 1.2 blocks ahead at 35% of its height.
     */
    private static EnvironmentContext findEnvironmentContext(ServerLevel level, LivingEntity hurt, Vec3 direction) {
        EnvironmentContext breakthrough = findBreakableBehind(level, hurt, direction);
        if (breakthrough.type != EnvironmentType.NONE)
            return breakthrough;

        EnvironmentContext wall = findWallBehind(level, hurt, direction);
        if (wall.type != EnvironmentType.NONE)
            return wall;

        if (isEdgeAhead(level, hurt, direction)) {
            return new EnvironmentContext(EnvironmentType.EDGE_THROW, hurt.m_20183_(),
                    hurt.m_20182_().m_82549_(direction.m_82490_(1.2d)).m_82520_(0.0d, hurt.m_20206_() * 0.35d, 0.0d));
        }

        return EnvironmentContext.NONE;
    }

    /**
     * Probes four distances of width × 0.55 + 0.34 × i, each at chest height and 0.46 above and
     * below. For width 0.6 these are about 0.67, 1.01, 1.35 and 1.69 blocks. The first shatterable
     * block wins.
     */
    private static EnvironmentContext findBreakableBehind(ServerLevel level, LivingEntity hurt, Vec3 direction) {
        Vec3 start = hurt.m_20182_().m_82520_(0.0d, hurt.m_20206_() * 0.45d, 0.0d);
        for (int i = 1; i <= 4; i++) {
            Vec3 ray = start.m_82549_(direction.m_82490_(hurt.m_20205_() * 0.55d + i * 0.34d));
            for (double yOffset : new double[]{0.0d, 0.46d, -0.46d}) {
                BlockPos pos = BlockPos.m_274446_(ray.m_82520_(0.0d, yOffset, 0.0d));
                BlockState state = level.m_8055_(pos);
                if (HeroDestructionHelper.canShatterInterior(level, pos, state)) {
                    return new EnvironmentContext(EnvironmentType.BREAKTHROUGH, pos.m_7949_(), Vec3.m_82512_(pos));
                }
            }
        }
        return EnvironmentContext.NONE;
    }

    /**
     * Probes three distances of width × 0.5 + 0.32 × i at chest height only; for width 0.6 these
     * are about 0.62, 0.94 and 1.26 blocks.
     */
    private static EnvironmentContext findWallBehind(ServerLevel level, LivingEntity hurt, Vec3 direction) {
        Vec3 start = hurt.m_20182_().m_82520_(0.0d, hurt.m_20206_() * 0.45d, 0.0d);
        for (int i = 1; i <= 3; i++) {
            Vec3 ray = start.m_82549_(direction.m_82490_(hurt.m_20205_() * 0.5d + i * 0.32d));
            BlockPos pos = BlockPos.m_274446_(ray);
            BlockState state = level.m_8055_(pos);
            if (isHardWall(level, pos, state))
                return new EnvironmentContext(EnvironmentType.WALL_SLAM, pos.m_7949_(), Vec3.m_82512_(pos));
        }
        return EnvironmentContext.NONE;
    }

    /**
     * A block counts as a wall only if it fails the m_60795_ test, holds no fluid and is not
     * shatterable. It also needs a non-empty collision shape and a non-negative m_60800_ value, so
     * blocks reporting a negative value are never walls.
     */
    private static boolean isHardWall(ServerLevel level, BlockPos pos, BlockState state) {
        if (state == null || state.m_60795_() || !state.m_60819_().m_76178_() || HeroDestructionHelper.canShatterInterior(level, pos, state))
            return false;
        return !state.m_60812_(level, pos).m_83281_() && state.m_60800_(level, pos) >= 0.0f;
    }

    /**
     * Looks 1.55 blocks ahead, starting just under the victim's feet. An edge needs that block and
     * the four below it all to have empty collision shapes, so five blocks in all.
     */
    private static boolean isEdgeAhead(ServerLevel level, LivingEntity hurt, Vec3 direction) {
        Vec3 forward = hurt.m_20182_().m_82549_(direction.m_82490_(1.55d));
        BlockPos feet = BlockPos.m_274561_(forward.f_82479_, hurt.m_20186_() - 0.08d, forward.f_82481_);
        for (int i = 0; i <= 4; i++) {
            BlockPos below = feet.m_6625_(i);
            BlockState state = level.m_8055_(below);
            if (!state.m_60812_(level, below).m_83281_())
                return false;
        }
        return true;
    }

    private static void applyBreakthroughHit(ServerLevel level, ServerPlayer serverPlayer, LivingEntity hurt, EnvironmentContext context, Vec3 direction, String power, float damage) {
        HeroDestructionHelper.shatterInteriorBlock(level, context.blockPos, serverPlayer, true);
        // Adds direction × (1.15 + min(0.65, damage × 0.035)) plus 0.18 upward to the current
        // motion; for example 10 damage gives a push of 1.5.
        hurt.m_20256_(hurt.m_20184_().m_82549_(direction.m_82490_(1.15d + Math.min(0.65d, damage * 0.035d))).m_82520_(0.0d, 0.18d, 0.0d));
        hurt.f_19864_ = true;
        sendEnvironmentFx(level, hurt, context.position, CombatFxMessage.TYPE_ENV_BREAKTHROUGH, power, damage);
        level.m_5594_(null, context.blockPos, SoundEvents.f_12314_, SoundSource.PLAYERS, 0.9f, 0.68f);
    }

    private static void applyWallSlamHit(ServerLevel level, LivingEntity hurt, EnvironmentContext context, Vec3 direction, String power, float damage) {
        BlockState state = level.m_8055_(context.blockPos);
        // The effect point is pulled 0.32 back from the wall block's centre toward the victim, so
        // it sits on the struck face.
        Vec3 effectPos = context.position.m_82549_(direction.m_82490_(-0.32d));
        level.m_46796_(2001, context.blockPos, Block.m_49956_(state));
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                effectPos.f_82479_, effectPos.f_82480_, effectPos.f_82481_, 18, 0.18d, 0.26d, 0.18d, 0.06d);
        hurt.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 38, 3, false, false));
        hurt.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 45, 0, false, false));
        // Damps the existing motion to 18%, then adds a 0.18 rebound away from the wall and 0.16
        // upward.
        hurt.m_20256_(hurt.m_20184_().m_82490_(0.18d).m_82549_(direction.m_82490_(-0.18d)).m_82520_(0.0d, 0.16d, 0.0d));
        hurt.f_19864_ = true;
        sendEnvironmentFx(level, hurt, effectPos, CombatFxMessage.TYPE_ENV_WALL_SLAM, power, damage);
        level.m_5594_(null, context.blockPos, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.48f, 1.75f);
        level.m_5594_(null, context.blockPos, SoundEvents.f_12600_, SoundSource.PLAYERS, 0.85f, 0.62f);
    }

    private static void applyEdgeThrowHit(ServerLevel level, LivingEntity hurt, Vec3 direction, String power, float damage) {
        // The effect point is 0.7 ahead of the victim's chest height along the push direction.
        Vec3 effectPos = hurt.m_20182_().m_82520_(0.0d, hurt.m_20206_() * 0.45d, 0.0d).m_82549_(direction.m_82490_(0.7d));
        // Push is 1.25 + min(0.6, damage × 0.035) along the direction, plus 0.32 upward; for
        // example 8 damage gives 1.53.
        hurt.m_20256_(hurt.m_20184_().m_82549_(direction.m_82490_(1.25d + Math.min(0.6d, damage * 0.035d))).m_82520_(0.0d, 0.32d, 0.0d));
        hurt.f_19864_ = true;
        sendEnvironmentFx(level, hurt, effectPos, CombatFxMessage.TYPE_ENV_EDGE_THROW, power, damage);
        level.m_5594_(null, BlockPos.m_274446_(effectPos), SoundEvents.f_12518_, SoundSource.PLAYERS, 0.75f, 1.55f);
    }

    private static void sendEnvironmentFx(ServerLevel level, LivingEntity hurt, Vec3 position, int type, String power, float damage) {
        // Intensity is clamped to 0.75–1.75 from 0.75 + damage / 12. The damage here already
        // includes the environment bonus, so 10.5 gives 1.625.
        float intensity = Mth.m_14036_(0.75f + damage / 12.0f, 0.75f, 1.75f);
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> hurt),
                new CombatFxMessage(type, position, power, intensity));
    }

    /**
     * Only deaths caused by a player other than the victim, with power owned, in use and usable,
     * get effects. Lasers map to the laser death type, beam to the beam death type, and everything
     * else to the finisher.
     */
    private static void spawnDeathFx(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.m_9236_() instanceof ServerLevel level))
            return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof ServerPlayer serverPlayer) || dead == serverPlayer)
            return;
        if (!isHeroUsingPower(serverPlayer))
            return;

        String power = activeVisualPower(serverPlayer);
        int type = PowerHelper.isLasers(power) ? CombatFxMessage.TYPE_LASER_DEATH
                : PowerHelper.isBeam(power) ? CombatFxMessage.TYPE_BEAM_DEATH : CombatFxMessage.TYPE_FINISHER;
        Vec3 center = dead.m_20182_().m_82520_(0.0d, dead.m_20206_() * 0.48d, 0.0d);
        // Intensity is 0.8 + height × 0.35, capped at 2.0; for example height 1.8 gives 1.43.
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> dead),
                new CombatFxMessage(type, center, power, Math.min(2.0f, 0.8f + dead.m_20206_() * 0.35f)));
        spawnServerDeathParticles(level, center, type);
        playDeathSound(level, dead, type);
    }

    /**
     * Public entry for callers that need beam death effects directly. It skips the attacker and
     * power checks, returns on null arguments, and uses 1.0 + height × 0.34 capped at 2.15.
     */
    public static void spawnBeamDeathFx(ServerLevel level, LivingEntity dead) {
        if (level == null || dead == null)
            return;

        Vec3 center = dead.m_20182_().m_82520_(0.0d, dead.m_20206_() * 0.48d, 0.0d);
        BoysMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> dead),
                new CombatFxMessage(CombatFxMessage.TYPE_BEAM_DEATH, center, "beam",
                        Math.min(2.15f, 1.0f + dead.m_20206_() * 0.34f)));
        spawnServerDeathParticles(level, center, CombatFxMessage.TYPE_BEAM_DEATH);
        playDeathSound(level, dead, CombatFxMessage.TYPE_BEAM_DEATH);
    }

    /**
     * Each death type gets its own particle set, spawned slightly above the centre; any type other
     * than laser or beam falls into the finisher branch.
     */
    private static void spawnServerDeathParticles(ServerLevel level, Vec3 center, int type) {
        if (type == CombatFxMessage.TYPE_LASER_DEATH) {
            level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.25d, center.f_82481_, 4, 0.16d, 0.22d, 0.16d, 0.015d);
            level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 0.35d, center.f_82481_, 6, 0.2d, 0.22d, 0.2d, 0.008d);
        } else if (type == CombatFxMessage.TYPE_BEAM_DEATH) {
            level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 0.45d, center.f_82481_, 7, 0.26d, 0.22d, 0.26d, 0.04d);
        } else {
            level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_ + 0.35d, center.f_82481_, 6, 0.2d, 0.18d, 0.2d, 0.08d);
            level.m_8767_(ParticleTypes.f_123759_, center.f_82479_, center.f_82480_ + 0.1d, center.f_82481_, 4, 0.2d, 0.08d, 0.2d, 0.03d);
        }
    }

    private static void playDeathSound(ServerLevel level, LivingEntity dead, int type) {
        if (type == CombatFxMessage.TYPE_LASER_DEATH) {
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.9f, 0.65f);
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_11909_, SoundSource.PLAYERS, 0.75f, 0.85f);
        } else if (type == CombatFxMessage.TYPE_BEAM_DEATH) {
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.85f, 1.25f);
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.95f, 0.65f);
        } else {
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.95f, 0.72f);
            level.m_5594_(null, dead.m_20183_(), SoundEvents.f_12601_, SoundSource.PLAYERS, 0.45f, 1.35f);
        }
    }

    /**
     * All three capability flags must be true; a player without the capability counts as not using
     * power.
     */
    private static boolean isHeroUsingPower(ServerPlayer player) {
        return player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> vars.have_power && vars.using_power && vars.can_use_power)
                .orElse(false);
    }

    /**
     * Picks by fixed priority: lasers, beam, speed, flight, immortality, then the normalized
     * stored power. A missing capability yields an empty string.
     */
    private static String activeVisualPower(ServerPlayer player) {
        return player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> {
                    if (PowerHelper.hasActivePower(player, vars, "lasers"))
                        return "lasers";
                    if (PowerHelper.hasActivePower(player, vars, "beam"))
                        return "beam";
                    if (PowerHelper.hasActivePower(player, vars, "speed"))
                        return "speed";
                    if (PowerHelper.hasActivePower(player, vars, "flight"))
                        return "flight";
                    if (PowerHelper.hasActivePower(player, vars, "immortality"))
                        return "immortality";
                    return PowerHelper.normalizePower(vars.power);
                }).orElse("");
    }

    /**
     * The victim centre is taken at 55% height. The attacker point is at half the attacker's
     * height, a projectile's own position, or one m_20154_ step back from the centre when there is
     * no attacker. The attack direction is flattened and normalized. If it is near zero, it falls
     * back to the reversed m_20154_ vector and then to a vector built from f_20883_.
     */
    private static HitInfo hitInfo(LivingEntity hurt, Entity attacker) {
        Vec3 worldCenter = hurt.m_20182_().m_82520_(0.0d, hurt.m_20206_() * 0.55d, 0.0d);
        Vec3 worldAttacker = attacker == null ? worldCenter.m_82546_(hurt.m_20154_()) : attacker.m_20182_().m_82520_(0.0d, attacker.m_20206_() * 0.5d, 0.0d);
        if (attacker instanceof Projectile projectile) {
            worldAttacker = projectile.m_20182_();
        }
        Vec3 preciseHit = exactHitPosition(hurt, attacker, worldAttacker);
        Vec3 attackDirection = worldCenter.m_82546_(worldAttacker);
        if (attackDirection.m_82556_() < 0.001d) {
            attackDirection = hurt.m_20154_().m_82490_(-1.0d);
        }
        attackDirection = new Vec3(attackDirection.f_82479_, 0.0d, attackDirection.f_82481_);
        if (attackDirection.m_82556_() < 0.001d) {
            attackDirection = Vec3.m_82498_(0.0f, hurt.f_20883_);
        }
        attackDirection = attackDirection.m_82541_();

        double hitY = preciseHit.f_82480_;
        double bodyLow = hurt.m_20186_() + hurt.m_20206_() * 0.08d;
        double bodyHigh = hurt.m_20186_() + hurt.m_20206_() * 0.92d;
        // Clamps the hit height to 8%–92% of the victim's height. The ratio below divides by at
        // least 0.1 to avoid dividing by a zero height.
        hitY = Math.max(bodyLow, Math.min(bodyHigh, hitY));
        float heightRatio = (float) ((hitY - hurt.m_20186_()) / Math.max(0.1d, hurt.m_20206_()));
        int bodyPart = bodyPart(heightRatio);

        // The world angle of the attack direction minus the body yaw f_20883_ in radians gives the
        // angle relative to the body. It is not wrapped, so it can fall outside ±π.
        double worldAngle = Math.atan2(-attackDirection.f_82479_, attackDirection.f_82481_);
        float localAngle = (float) (worldAngle - Math.toRadians(hurt.f_20883_));
        // The reported position sits at the clamped hit height, offset along attackDirection by
        // 0.52 of the victim's width; blood and heavy-impact effects spawn from it.
        Vec3 position = hurt.m_20182_().m_82520_(0.0d, hitY - hurt.m_20186_(), 0.0d)
                .m_82549_(attackDirection.m_82490_(hurt.m_20205_() * 0.52d));
        UvHit uv = uvHit(hurt, preciseHit, localAngle, heightRatio, bodyPart);
        return new HitInfo(localAngle, heightRatio, bodyPart, uv.u, uv.v, attackDirection, position);
    }

    /**
     * For players, clips the box (grown by 0.05) with an eye ray of length max(4.5, distance +
     * 1.5). For projectiles, clips from one motion step back to 1.5 ahead. Anything else, and a
     * player's ray that misses, uses the box centre at the fallback's height.
     */
    private static Vec3 exactHitPosition(LivingEntity hurt, Entity attacker, Vec3 fallbackAttacker) {
        AABB bounds = hurt.m_20191_().m_82400_(0.05d);
        Vec3 centre = bounds.m_82399_().m_82520_(0.0d, fallbackAttacker.f_82480_ - bounds.m_82399_().f_82480_, 0.0d);
        if (attacker instanceof ServerPlayer serverPlayer) {
            Vec3 eye = serverPlayer.m_146892_();
            Vec3 reach = eye.m_82549_(serverPlayer.m_20154_().m_82490_(Math.max(4.5d, serverPlayer.m_20270_(hurt) + 1.5d)));
            return bounds.m_82371_(eye, reach).orElse(centre);
        }
        if (attacker instanceof Projectile projectile) {
            // The segment starts one tick of motion behind the projectile. With zero motion, both
            // ends collapse onto the projectile's position.
            Vec3 from = projectile.m_20182_().m_82546_(projectile.m_20184_());
            Vec3 to = projectile.m_20182_().m_82549_(projectile.m_20184_().m_82541_().m_82490_(1.5d));
            // Unlike the player branch, a projectile whose segment misses falls back to its own
            // position rather than the box centre.
            return bounds.m_82371_(from, to).orElse(projectile.m_20182_());
        }
        return centre;
    }

    /**
     * Rotates the hit offset by the negative body yaw into the body's frame. U uses the local Z
     * axis when |sin(localAngle)| exceeds 0.78, meaning a side hit, and local X otherwise, mapped
     * from ±half-width to 0..1. V is measured down from the top of the hit's height band. Both are
     * clamped to 0.05–0.95.
     */
    private static UvHit uvHit(LivingEntity hurt, Vec3 preciseHit, float localAngle, float heightRatio, int bodyPart) {
        Vec3 offset = preciseHit.m_82546_(hurt.m_20182_());
        float radians = (float) Math.toRadians(-hurt.f_20883_);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double localX = offset.f_82479_ * cos - offset.f_82481_ * sin;
        double localZ = offset.f_82479_ * sin + offset.f_82481_ * cos;
        // The half-width is at least 0.08, so very thin entities do not blow up u.
        double halfWidth = Math.max(0.08d, hurt.m_20205_() * 0.5d);

        float u;
        if (Math.abs(Mth.m_14031_(localAngle)) > 0.78f) {
            u = (float) ((localZ / halfWidth) * 0.5d + 0.5d);
        } else {
            u = (float) ((localX / halfWidth) * 0.5d + 0.5d);
        }

        float v;
        if (bodyPart == 0) {
            // Head band is 0.72–0.95; for example ratio 0.833 gives v = 0.117 / 0.23 ≈ 0.51.
            v = (0.95f - heightRatio) / 0.23f;
        } else if (bodyPart == 2) {
            // The leg band counts down from 0.34. Since heightRatio is at least 0.08, v reaches
            // about 0.87 before clamping.
            v = (0.34f - heightRatio) / 0.30f;
        } else {
            // Torso band is 0.34–0.72, so v runs from 0 at the top of the torso to 1 at its
            // bottom.
            v = (0.72f - heightRatio) / 0.38f;
        }

        return new UvHit((float) Math.max(0.05d, Math.min(0.95d, u)), (float) Math.max(0.05d, Math.min(0.95d, v)));
    }

    private static void spawnBlood(ServerLevel level, Vec3 position, Vec3 direction, float severity, boolean laser) {
        if (laser)
            return;
        // Count is severity × 4, truncated and kept within 2..8; for example severity 0.95 gives 3
        // and 1.65 gives 6. Spread also scales with severity.
        int count = Math.max(2, Math.min(8, (int) (severity * 4.0f)));
        Vec3 spawn = position.m_82549_(direction.m_82490_(0.05d));
        level.m_8767_(BLOOD_DUST,
                spawn.f_82479_,
                spawn.f_82480_,
                spawn.f_82481_,
                count,
                0.07d * severity,
                0.055d * severity,
                0.07d * severity,
                0.01d);
    }

    /**
     * Ratios of 0.72 and above are part 0 and 0.34 and below are part 2; uvHit's v formulas use
     * the same bounds.
     */
    private static int bodyPart(float heightRatio) {
        if (heightRatio >= 0.72f)
            return 0;
        if (heightRatio <= 0.34f)
            return 2;
        return 1;
    }

    /**
     * Carries the values the wound packet needs, plus the flattened direction and surface position
     * used for blood and impact effects.
     */
    private record HitInfo(float localAngle, float heightRatio, int bodyPart, float hitU, float hitV, Vec3 attackDirection,
                           Vec3 position) {
    }

    private record UvHit(float u, float v) {
    }

    private enum EnvironmentType {
        NONE,
        BREAKTHROUGH,
        WALL_SLAM,
        EDGE_THROW
    }

    private record EnvironmentContext(EnvironmentType type, BlockPos blockPos, Vec3 position) {
        /**
         * Empty result for the probes; callers compare only its type and return before reading its
         * position fields.
         */
        private static final EnvironmentContext NONE = new EnvironmentContext(EnvironmentType.NONE, BlockPos.f_121853_, Vec3.f_82478_);
    }
}
