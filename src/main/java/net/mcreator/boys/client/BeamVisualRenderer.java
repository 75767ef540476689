/*
 * Draws client-side gold glow effects for a beam ability, driven by `handle` calls that carry a
 * player id, an event type, a charge progress and a world position. Charge events keep a
 * short-lived `ChargeGlow` per player that must be refreshed to stay visible. Wave events start a
 * timed `WaveGlow` at a fixed position. Stop and wave events also start a release-pose timer that
 * `releasePoseAmount` reports. `onRenderLevel` reads the two glow maps each frame, drops expired
 * entries, and emits the geometry through the small `tri`/`quad`/`vertex` helpers.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class BeamVisualRenderer {
    private static final int TYPE_CHARGE = 0;
    private static final int TYPE_STOP = 1;
    private static final int TYPE_WAVE = 2;

    /**
     * A charge glow lives only 180 ms past its last `handle` call, so charge events must keep
     * arriving faster than that or the glow is dropped during rendering.
     */
    private static final long CHARGE_LIFETIME_MS = 180L;
    private static final long WAVE_LIFETIME_MS = 760L;
    private static final long RELEASE_POSE_LIFETIME_MS = 240L;

    /**
     * Each map holds at most one entry per player, so a newer event replaces the older one; the
     * maps are plain `HashMap`s shared by `handle` and the render hook.
     */
    private static final Map<UUID, ChargeGlow> CHARGES = new HashMap<>();
    private static final Map<UUID, WaveGlow> WAVES = new HashMap<>();
    private static final Map<UUID, Long> RELEASE_POSES = new HashMap<>();

    /**
     * Type 1 stops the charge, type 2 releases a wave, and every other type value falls through to
     * the charge path at the bottom.
     */
    public static void handle(UUID playerId, int type, float progress, Vec3 position) {
        if (type == TYPE_STOP) {
            // The skin-glow progress is read before `stop` is called, because after that call it
            // can no longer show whether the player was charging. A value above 0.02 counts as an
            // active charge and earns a release pose; a stop with no real charge does not.
            boolean wasCharging = BeamSkinGlowRenderer.chargeProgress(playerId) > 0.02F;
            CHARGES.remove(playerId);
            BeamSkinGlowRenderer.stop(playerId);
            if (wasCharging) {
                RELEASE_POSES.put(playerId, System.currentTimeMillis());
            }
            return;
        }

        if (type == TYPE_WAVE) {
            // A wave is anchored at the given position rather than at the player, so it stays in
            // place even if the player moves. A newer wave from the same player restarts the
            // animation.
            WAVES.put(playerId, new WaveGlow(position, System.currentTimeMillis()));
            CHARGES.remove(playerId);
            BeamSkinGlowRenderer.stop(playerId);
            RELEASE_POSES.put(playerId, System.currentTimeMillis());
            return;
        }

        // Progress is passed through `Mth.m_14036_` with bounds 0 and 1 before it is stored and
        // forwarded. The expiry time is set 180 ms ahead of the call.
        CHARGES.put(playerId, new ChargeGlow(Mth.m_14036_(progress, 0.0F, 1.0F), System.currentTimeMillis() + CHARGE_LIFETIME_MS));
        BeamSkinGlowRenderer.update(playerId, Mth.m_14036_(progress, 0.0F, 1.0F));
    }

    /**
     * Returns a squared falloff of the time left in a 240 ms window. For example, 120 ms after
     * release the age is 0.5, the remaining fraction is 0.5, and the result is 0.25. It returns 0
     * for players with no entry.
     */
    public static float releasePoseAmount(UUID playerId) {
        Long startedAt = RELEASE_POSES.get(playerId);
        if (startedAt == null) return 0.0F;
        float age = (System.currentTimeMillis() - startedAt) / (float) RELEASE_POSE_LIFETIME_MS;
        // Expired entries are removed only here, when they are read, because the render hook never
        // touches `RELEASE_POSES`.
        if (age >= 1.0F) {
            RELEASE_POSES.remove(playerId);
            return 0.0F;
        }
        float remaining = 1.0F - age;
        return remaining * remaining;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // Only the two glow maps gate rendering; pending release poses alone draw nothing.
        if (CHARGES.isEmpty() && WAVES.isEmpty()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;

        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        long now = System.currentTimeMillis();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Blending is on and depth writes are off while the translucent glow is emitted; both are
        // restored after the buffer call at the end of the method.
        RenderSystem.depthMask(false);

        Iterator<Map.Entry<UUID, ChargeGlow>> chargeIterator = CHARGES.entrySet().iterator();
        while (chargeIterator.hasNext()) {
            Map.Entry<UUID, ChargeGlow> entry = chargeIterator.next();
            ChargeGlow charge = entry.getValue();
            // Expiry is checked against the frame time, so a player who stops sending charge
            // events loses the glow within 180 ms even if no stop event arrives.
            if (charge.expiresAt < now) {
                chargeIterator.remove();
                continue;
            }

            Player player = minecraft.f_91073_.m_46003_(entry.getKey());
            // If the player is not found in the client level, the entry is kept and simply not
            // drawn; it still expires on its own timer.
            if (player == null) continue;

            BodyAxes axes = getBodyAxes(player, event.getPartialTick());
            Vec3 chest = getChestCenter(player, axes, event.getPartialTick()).m_82546_(camera);
            renderChargeCore(consumer, pose, chest, axes, charge.progress);
        }

        Iterator<Map.Entry<UUID, WaveGlow>> waveIterator = WAVES.entrySet().iterator();
        while (waveIterator.hasNext()) {
            Map.Entry<UUID, WaveGlow> entry = waveIterator.next();
            WaveGlow wave = entry.getValue();
            // The age is a 0..1 fraction of 760 ms; at 380 ms it is 0.5, and from 1.0 the wave is
            // removed.
            float age = (now - wave.startedAt) / (float) WAVE_LIFETIME_MS;
            if (age >= 1.0F) {
                waveIterator.remove();
                continue;
            }

            renderWave(consumer, pose, wave.center.m_82546_(camera), age);
        }

        buffer.m_109911_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /**
     * Sizes and opacities grow linearly with progress. At progress 0.5 the core is 0.26, the aura
     * 0.595, the halo 0.9225 and the aura alpha 170. At progress 1 the aura alpha would be 245 but
     * is capped at 190. Larger, fainter layers are emitted first and the opaque core last.
     */
    private static void renderChargeCore(VertexConsumer consumer, Matrix4f pose, Vec3 center, BodyAxes axes, float progress) {
        double core = 0.14D + progress * 0.24D;
        double aura = 0.32D + progress * 0.55D;
        double halo = aura * 1.55D;
        int alpha = 95 + (int) (progress * 150.0F);

        renderCrossPlanes(consumer, pose, center, axes, halo, 255, 198, 30, 65 + (int) (progress * 95.0F));
        renderRingOnAxes(consumer, pose, center, axes.right, axes.up, halo * 0.82D, 0.035D + progress * 0.035D, 255, 218, 60, 105 + (int) (progress * 100.0F));
        renderRingOnAxes(consumer, pose, center, axes.forward, axes.up, halo * 0.68D, 0.028D + progress * 0.032D, 255, 232, 90, 85 + (int) (progress * 85.0F));
        renderOctahedron(consumer, pose, center, axes, aura, 255, 188, 24, Math.min(190, alpha));
        renderOctahedron(consumer, pose, center, axes, core, 255, 255, 185, 255);
    }

    /**
     * Builds eight triangles from the six points at ±radius along each body axis. The lower four
     * list their edge points in the opposite order to the upper four, so both halves keep the same
     * winding as seen from outside.
     */
    private static void renderOctahedron(VertexConsumer consumer, Matrix4f pose, Vec3 center, BodyAxes axes, double radius, int red, int green, int blue, int alpha) {
        Vec3 up = axes.up.m_82490_(radius);
        Vec3 down = axes.up.m_82490_(-radius);
        Vec3 right = axes.right.m_82490_(radius);
        Vec3 left = axes.right.m_82490_(-radius);
        Vec3 forward = axes.forward.m_82490_(radius);
        Vec3 back = axes.forward.m_82490_(-radius);

        tri(consumer, pose, center.m_82549_(up), center.m_82549_(right), center.m_82549_(forward), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(up), center.m_82549_(forward), center.m_82549_(left), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(up), center.m_82549_(left), center.m_82549_(back), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(up), center.m_82549_(back), center.m_82549_(right), red, green, blue, alpha);

        tri(consumer, pose, center.m_82549_(down), center.m_82549_(forward), center.m_82549_(right), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(down), center.m_82549_(left), center.m_82549_(forward), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(down), center.m_82549_(back), center.m_82549_(left), red, green, blue, alpha);
        tri(consumer, pose, center.m_82549_(down), center.m_82549_(right), center.m_82549_(back), red, green, blue, alpha);
    }

    /**
     * Emits two single-sided squares 2·radius wide, one spanning up/right and one spanning
     * up/forward, crossing through the center.
     */
    private static void renderCrossPlanes(VertexConsumer consumer, Matrix4f pose, Vec3 center, BodyAxes axes, double radius, int red, int green, int blue, int alpha) {
        quad(consumer, pose, center.m_82549_(axes.up.m_82490_(radius)).m_82549_(axes.right.m_82490_(-radius)),
                center.m_82549_(axes.up.m_82490_(radius)).m_82549_(axes.right.m_82490_(radius)),
                center.m_82549_(axes.up.m_82490_(-radius)).m_82549_(axes.right.m_82490_(radius)),
                center.m_82549_(axes.up.m_82490_(-radius)).m_82549_(axes.right.m_82490_(-radius)), red, green, blue, alpha);

        quad(consumer, pose, center.m_82549_(axes.up.m_82490_(radius)).m_82549_(axes.forward.m_82490_(-radius)),
                center.m_82549_(axes.up.m_82490_(radius)).m_82549_(axes.forward.m_82490_(radius)),
                center.m_82549_(axes.up.m_82490_(-radius)).m_82549_(axes.forward.m_82490_(radius)),
                center.m_82549_(axes.up.m_82490_(-radius)).m_82549_(axes.forward.m_82490_(-radius)), red, green, blue, alpha);
    }

    private static void renderWave(VertexConsumer consumer, Matrix4f pose, Vec3 center, float age) {
        // An ease-out curve: at age 0.5 `eased` is 1 − 0.25 = 0.75, so the ring expands fast early
        // and slows near the end.
        float eased = 1.0F - ((1.0F - age) * (1.0F - age));
        // The radius comes from `Mth.m_14179_` with `eased` and the bounds 0.45 and 7.4.
        // Thickness, height and alpha shrink linearly with age; at age 0.5 they are 0.49, 1.025
        // and 117.
        double radius = Mth.m_14179_(eased, 0.45F, 7.4F);
        double thickness = 0.28D + (1.0F - age) * 0.42D;
        double height = 0.45D + (1.0F - age) * 1.15D;
        int alpha = (int) (235.0F * (1.0F - age));
        int steps = 128;

        // Each of the 128 slices draws a flat annulus piece (2·thickness wide) at the center
        // height, plus a vertical band running from −0.24·height up to height. The side band uses
        // half the alpha, with a floor of 20.
        for (int i = 0; i < steps; i++) {
            double aStart = (Math.PI * 2.0D) * i / steps;
            double aEnd = (Math.PI * 2.0D) * (i + 1) / steps;

            Vec3 p1 = polar(center, aStart, radius - thickness, 0.0D);
            Vec3 p2 = polar(center, aStart, radius + thickness, 0.0D);
            Vec3 p3 = polar(center, aEnd, radius + thickness, 0.0D);
            Vec3 p4 = polar(center, aEnd, radius - thickness, 0.0D);
            quadDoubleSided(consumer, pose, p1, p2, p3, p4, 255, 218, 55, alpha);

            Vec3 sideA = polar(center, aStart, radius, -height * 0.24D);
            Vec3 sideB = polar(center, aEnd, radius, -height * 0.24D);
            Vec3 sideC = polar(center, aEnd, radius, height);
            Vec3 sideD = polar(center, aStart, radius, height);
            quadDoubleSided(consumer, pose, sideA, sideB, sideC, sideD, 255, 205, 34, Math.max(20, alpha / 2));

            // Every eighth slice adds an outward spike, giving 16 spikes around the ring; its
            // alpha is 25 below the ring's, with a floor of 25.
            if (i % 8 == 0) {
                Vec3 spikeA = polar(center, aStart - 0.025D, radius + thickness * 0.25D, 0.04D);
                Vec3 spikeB = polar(center, aStart + 0.025D, radius + thickness * 0.25D, 0.04D);
                Vec3 spikeTip = polar(center, aStart, radius + thickness * 1.90D, 0.16D + (1.0F - age) * 0.35D);
                triDoubleSided(consumer, pose, spikeA, spikeB, spikeTip, 255, 246, 140, Math.max(25, alpha - 25));
            }
        }

        // The central burst shrinks from 1.35 and is skipped once its radius is 0.05 or less,
        // which happens after about 96% of the lifetime.
        double core = (1.0F - age) * 1.35D;
        if (core > 0.05D) {
            // A wave has no owning body to follow, so fixed world axes orient its octahedron.
            BodyAxes worldAxes = new BodyAxes(new Vec3(0.0D, 0.0D, 1.0D), new Vec3(1.0D, 0.0D, 0.0D), new Vec3(0.0D, 1.0D, 0.0D));
            renderOctahedron(consumer, pose, center, worldAxes, core, 255, 244, 120, Math.max(30, (int) (alpha * 0.75F)));
        }
    }

    /**
     * Maps an angle to a point on a horizontal circle around `center`, using cosine on x, sine on
     * z and a separate vertical offset.
     */
    private static Vec3 polar(Vec3 center, double angle, double radius, double y) {
        return center.m_82520_(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
    }

    /**
     * Emits a 48-segment band between radius−thickness and radius+thickness in the plane of
     * `axisA` and `axisB`. The charge core calls it once facing forward and once facing sideways.
     */
    private static void renderRingOnAxes(VertexConsumer consumer, Matrix4f pose, Vec3 center, Vec3 axisA, Vec3 axisB, double radius, double thickness, int red, int green, int blue, int alpha) {
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            double a1 = (Math.PI * 2.0D) * i / segments;
            double a2 = (Math.PI * 2.0D) * (i + 1) / segments;
            Vec3 inner1 = center.m_82549_(axisA.m_82490_(Math.cos(a1) * (radius - thickness))).m_82549_(axisB.m_82490_(Math.sin(a1) * (radius - thickness)));
            Vec3 outer1 = center.m_82549_(axisA.m_82490_(Math.cos(a1) * (radius + thickness))).m_82549_(axisB.m_82490_(Math.sin(a1) * (radius + thickness)));
            Vec3 outer2 = center.m_82549_(axisA.m_82490_(Math.cos(a2) * (radius + thickness))).m_82549_(axisB.m_82490_(Math.sin(a2) * (radius + thickness)));
            Vec3 inner2 = center.m_82549_(axisA.m_82490_(Math.cos(a2) * (radius - thickness))).m_82549_(axisB.m_82490_(Math.sin(a2) * (radius - thickness)));
            quadDoubleSided(consumer, pose, inner1, outer1, outer2, inner2, red, green, blue, alpha);
        }
    }

    private static BodyAxes getBodyAxes(Player player, float partialTick) {
        // The body yaw is taken from the two yaw fields through `Mth.m_14189_` with the partial
        // tick, so the glow follows the body rather than the head.
        float bodyYaw = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        Vec3 forward = Vec3.m_82498_(0.0F, bodyYaw).m_82541_();
        Vec3 right = Vec3.m_82498_(0.0F, bodyYaw + 90.0F).m_82541_();
        // Up is always world up, so the axes turn with the body's yaw only and never tilt.
        Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
        return new BodyAxes(forward, right, up);
    }

    private static Vec3 getChestCenter(Player player, BodyAxes axes, float partialTick) {
        double x = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
        double y = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
        double z = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());
        // The point sits 0.58 of the `m_20192_()` value above the feet and is then pushed 0.34
        // along the body's forward axis, in front of the chest.
        Vec3 chest = new Vec3(x, y + player.m_20192_() * 0.58D, z);
        return chest.m_82549_(axes.forward.m_82490_(0.34D));
    }

    private static void tri(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, int red, int green, int blue, int alpha) {
        vertex(consumer, pose, a, red, green, blue, alpha);
        vertex(consumer, pose, b, red, green, blue, alpha);
        vertex(consumer, pose, c, red, green, blue, alpha);
    }

    private static void triDoubleSided(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, int red, int green, int blue, int alpha) {
        tri(consumer, pose, a, b, c, red, green, blue, alpha);
        tri(consumer, pose, c, b, a, red, green, blue, alpha);
    }

    private static void quad(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red, int green, int blue, int alpha) {
        vertex(consumer, pose, a, red, green, blue, alpha);
        vertex(consumer, pose, b, red, green, blue, alpha);
        vertex(consumer, pose, c, red, green, blue, alpha);
        vertex(consumer, pose, d, red, green, blue, alpha);
    }

    /**
     * Emits the quad a second time with its vertex order reversed, so the face has both windings.
     */
    private static void quadDoubleSided(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red, int green, int blue, int alpha) {
        quad(consumer, pose, a, b, c, d, red, green, blue, alpha);
        quad(consumer, pose, d, c, b, a, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 pos, int red, int green, int blue, int alpha) {
        consumer.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_).m_6122_(red, green, blue, alpha).m_5752_();
    }

    /**
     * `expiresAt` is an absolute wall-clock time in milliseconds, not a duration.
     */
    private record ChargeGlow(float progress, long expiresAt) {
    }

    private record WaveGlow(Vec3 center, long startedAt) {
    }

    private record BodyAxes(Vec3 forward, Vec3 right, Vec3 up) {
    }
}
