/*
 * Shows short-lived combat hit and death flashes on the client, queued through `show` and drawn by
 * a render-level hook. Each effect records its type, position, power name, intensity and start
 * time in one shared list. Every frame the hook ages each entry against its lifetime, removes
 * finished ones, and draws the rest as rings and crossed diamond quads. The colour depends on the
 * effect type, or on the power name for types without a fixed colour.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mcreator.boys.network.CombatFxMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class CombatFxRenderer {
    private static final long IMPACT_LIFETIME_MS = 520L;
    private static final long DEATH_LIFETIME_MS = 940L;
    /**
     * Entries are kept in insertion order, so index 0 is always the oldest; this list is shared
     * between `show` and the render hook.
     */
    private static final List<CombatFx> EFFECTS = new ArrayList<>();

    public static void show(int type, Vec3 position, String power, float intensity) {
        long now = System.currentTimeMillis();
        // Intensity goes through `Mth.m_14036_` with the bounds 0.35 and 1.35 before it scales any
        // geometry.
        float clampedIntensity = Mth.m_14036_(intensity, 0.35F, 1.35F);
        // A null position or power is replaced by `Vec3.f_82478_` or an empty string, so the
        // rendering code never has to check for null.
        EFFECTS.add(new CombatFx(type, position == null ? Vec3.f_82478_ : position, power == null ? "" : power, clampedIntensity, now));
        while (EFFECTS.size() > 18) EFFECTS.remove(0);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (EFFECTS.isEmpty()) return;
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
        RenderSystem.depthMask(false);

        Iterator<CombatFx> iterator = EFFECTS.iterator();
        while (iterator.hasNext()) {
            CombatFx fx = iterator.next();
            // Heavy impacts last 520 ms and every other type lasts 940 ms, so a death effect 470
            // ms old is at age 0.5.
            long life = fx.type == CombatFxMessage.TYPE_HEAVY_IMPACT ? IMPACT_LIFETIME_MS : DEATH_LIFETIME_MS;
            float age = (float) (now - fx.startedAt) / life;
            if (age >= 1.0F) {
                iterator.remove();
                continue;
            }
            renderFx(consumer, pose, fx.position.m_82546_(camera), fx, age);
        }

        buffer.m_109911_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static void renderFx(VertexConsumer consumer, Matrix4f pose, Vec3 center, CombatFx fx, float age) {
        if (fx.type == CombatFxMessage.TYPE_HEAVY_IMPACT) {
            // Heavy impacts draw only a flash with base radius 0.72 and a peak alpha of 120, with
            // no ground ring.
            renderImpactFlash(consumer, pose, center, fx, age, 0.72D, 120);
            return;
        }

        int color = colorFor(fx.type, fx.power, 255);
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        float fade = 1.0F - age;
        // The ring's alpha falls linearly from 82 to 0 over the effect's life.
        int alpha = Math.round(82.0F * fade);

        // With intensity 1 at age 0.5, the ring radius is 0.35 + 0.5 × 1.45 = 1.075.
        double outerRadius = 0.35D + (age * (1.15D + fx.intensity * 0.30D));
        renderGroundRing(consumer, pose, center, outerRadius, 0.032D, red, green, blue, alpha);

        // Environmental hits add a flash raised 0.35 above the ring, with a larger base radius
        // (1.18 at intensity 1) but a lower peak alpha of 96.
        if (fx.type == CombatFxMessage.TYPE_ENV_WALL_SLAM || fx.type == CombatFxMessage.TYPE_ENV_BREAKTHROUGH
                || fx.type == CombatFxMessage.TYPE_ENV_EDGE_THROW) {
            renderImpactFlash(consumer, pose, center.m_82520_(0.0D, 0.35D, 0.0D), fx, age, 1.00D + fx.intensity * 0.18D, 96);
        }
    }

    private static void renderImpactFlash(VertexConsumer consumer, Matrix4f pose, Vec3 center, CombatFx fx, float age, double radius, int maxAlpha) {
        int color = colorFor(fx.type, fx.power, 255);
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        float fade = 1.0F - age;
        int alpha = Math.round(maxAlpha * fade);

        // The flash grows from 22% to 80% of its base radius over its life and then scales by
        // intensity. With base 0.72 and intensity 1, that is about 0.158 at the start and about
        // 0.367 at age 0.5.
        radius *= 0.22D + age * 0.58D;
        radius *= fx.intensity;

        Vec3 v = new Vec3(0.0D, radius, 0.0D);
        Vec3 side = new Vec3(radius, 0.0D, 0.0D);
        Vec3 depth = new Vec3(0.0D, 0.0D, radius);

        // Two vertical diamonds cross at the center, one in the x/y plane and one in the z/y
        // plane. Their lower tip reaches only a quarter as far as the upper tip.
        quadDoubleSided(consumer, pose, center.m_82549_(v), center.m_82549_(side), center.m_82549_(v.m_82490_(-0.25D)), center.m_82549_(side.m_82490_(-1.0D)), red, green, blue, alpha);
        quadDoubleSided(consumer, pose, center.m_82549_(v), center.m_82549_(depth), center.m_82549_(v.m_82490_(-0.25D)), center.m_82549_(depth.m_82490_(-1.0D)), red, green, blue, alpha);
    }

    private static void renderGroundRing(VertexConsumer consumer, Matrix4f pose, Vec3 center, double radius, double halfWidth, int red, int green, int blue, int alpha) {
        int segments = 40;
        for (int i = 0; i < segments; i++) {
            double a = (Math.PI * 2.0D) * i / segments;
            double b = (Math.PI * 2.0D) * (i + 1) / segments;
            // The ring is drawn 0.03 above the effect position, in 40 segments.
            Vec3 inner1 = center.m_82520_(Math.cos(a) * (radius - halfWidth), 0.03D, Math.sin(a) * (radius - halfWidth));
            Vec3 outer1 = center.m_82520_(Math.cos(a) * (radius + halfWidth), 0.03D, Math.sin(a) * (radius + halfWidth));
            Vec3 outer2 = center.m_82520_(Math.cos(b) * (radius + halfWidth), 0.03D, Math.sin(b) * (radius + halfWidth));
            Vec3 inner2 = center.m_82520_(Math.cos(b) * (radius - halfWidth), 0.03D, Math.sin(b) * (radius - halfWidth));
            quadDoubleSided(consumer, pose, inner1, outer1, outer2, inner2, red, green, blue, alpha);
        }
    }

    /**
     * Returns packed ARGB with `alpha` in the top byte; the callers in this file keep only the low
     * 24 colour bits. Types without a fixed colour take theirs from
     * `AbilityHudClient.colorForPower` using the power name.
     */
    private static int colorFor(int type, String power, int alpha) {
        if (type == CombatFxMessage.TYPE_LASER_DEATH) return (alpha << 24) | 0xFF3A12;
        if (type == CombatFxMessage.TYPE_BEAM_DEATH) return (alpha << 24) | 0xFFE65A;
        if (type == CombatFxMessage.TYPE_ENV_WALL_SLAM) return (alpha << 24) | 0xCFCFCF;
        if (type == CombatFxMessage.TYPE_ENV_BREAKTHROUGH) return (alpha << 24) | 0x9DEAFF;
        if (type == CombatFxMessage.TYPE_ENV_EDGE_THROW) return (alpha << 24) | 0xFFFFFF;
        return AbilityHudClient.colorForPower(power, alpha);
    }

    /**
     * Writes the four corners in order and then again in reverse, giving one face of each winding.
     */
    private static void quadDoubleSided(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red, int green, int blue, int alpha) {
        vertex(consumer, pose, a, red, green, blue, alpha);
        vertex(consumer, pose, b, red, green, blue, alpha);
        vertex(consumer, pose, c, red, green, blue, alpha);
        vertex(consumer, pose, d, red, green, blue, alpha);
        vertex(consumer, pose, d, red, green, blue, alpha);
        vertex(consumer, pose, c, red, green, blue, alpha);
        vertex(consumer, pose, b, red, green, blue, alpha);
        vertex(consumer, pose, a, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 pos, int red, int green, int blue, int alpha) {
        consumer.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_).m_6122_(red, green, blue, alpha).m_5752_();
    }

    /**
     * `startedAt` is the wall-clock time in milliseconds when `show` was called, and age is
     * measured from it.
     */
    private record CombatFx(int type, Vec3 position, String power, float intensity, long startedAt) {
    }
}
