/*
 * Draws a short-lived colored burst around a player, made of two flat rings and eight slanted
 * streaks, in the world after particles. show stores one Burst per player UUID with its start
 * time, replacing any earlier one. Each AFTER_PARTICLES stage walks every stored burst, drops
 * those older than LIFETIME_MS and draws the rest at the player's position relative to the camera.
 * The color comes from AbilityHudClient.colorForPower, and the enabled flag picks the radius range
 * and opacity.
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
public class HeroBodyFxRenderer {
    /**
     * Length of a burst. Age is the elapsed milliseconds divided by this value, so 340 ms in gives
     * an age of 0.5.
     */
    private static final long LIFETIME_MS = 680L;
    /**
     * Entries leave this map only when the render pass finds them expired.
     */
    private static final Map<UUID, Burst> BURSTS = new HashMap<>();

    public static void show(UUID playerId, String power, boolean enabled) {
        // A second call for the same player restarts the burst with the new power and flag.
        BURSTS.put(playerId, new Burst(power, enabled, System.currentTimeMillis()));
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // An empty map skips all buffer and render-state work.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BURSTS.isEmpty())
            return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null)
            return;

        // Vertices are built relative to this camera position, not in absolute world coordinates.
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        long now = System.currentTimeMillis();

        // Blending stays on and depth writes stay off for the whole batch, including the m_109911_
        // call on the buffer source. Both are reset afterwards.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);
        Iterator<Map.Entry<UUID, Burst>> iterator = BURSTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Burst> entry = iterator.next();
            Burst burst = entry.getValue();
            float age = (float) (now - burst.startedAt) / LIFETIME_MS;
            if (age >= 1f) {
                // Expired bursts are removed through the iterator, which is the way to drop
                // entries while walking the map.
                iterator.remove();
                continue;
            }
            Player player = minecraft.f_91073_.m_46003_(entry.getKey());
            if (player == null)
                continue;
            Vec3 center = interpolatedCenter(player, event.getPartialTick()).m_82546_(camera);
            renderBurst(consumer, matrix, center, player.m_20206_(), burst, age);
        }
        buffers.m_109911_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static void renderBurst(VertexConsumer consumer, Matrix4f matrix, Vec3 center, float height, Burst burst,
            float age) {
        // Example at age 0.5 with enabled true: alpha is 95, the top ring uses max(20, 55) = 55,
        // and the streaks use max(25, 70) = 70.
        float fade = 1f - age;
        // The alpha byte of argb is discarded, and only the three color channels are shifted out.
        int argb = AbilityHudClient.colorForPower(burst.power, 255);
        int red = argb >> 16 & 255;
        int green = argb >> 8 & 255;
        int blue = argb & 255;
        int alpha = (int) (fade * (burst.enabled ? 190 : 115));
        // Enabled bursts pass the pair 0.18 and 1.15 to Mth.m_14139_ with age, and disabled ones
        // pass 0.72 and 0.28.
        double radius = Mth.m_14139_(age, burst.enabled ? 0.18 : 0.72, burst.enabled ? 1.15 : 0.28);
        // The rings sit at 8% and 85% of m_20206_ above the interpolated position, and the top
        // ring uses 0.72 of the radius.
        double top = height * 0.85;
        double bottom = height * 0.08;

        renderRing(consumer, matrix, center.m_82520_(0, bottom, 0), radius, red, green, blue, alpha);
        renderRing(consumer, matrix, center.m_82520_(0, top, 0), radius * 0.72, red, green, blue, Math.max(20, alpha - 40));
        renderVerticalStreaks(consumer, matrix, center, radius, bottom, top, red, green, blue, Math.max(25, alpha - 25));
    }

    private static void renderRing(VertexConsumer consumer, Matrix4f matrix, Vec3 center, double radius, int red,
            int green, int blue, int alpha) {
        final int points = 64;
        final double thickness = 0.045;
        // Draws 64 segments, each a band from radius - 0.045 to radius + 0.045. The second quad
        // repeats the same corners in reverse order, giving the band both windings.
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2.0 * i / points;
            double b = Math.PI * 2.0 * (i + 1) / points;
            Vec3 innerA = center.m_82520_(Math.cos(a) * (radius - thickness), 0, Math.sin(a) * (radius - thickness));
            Vec3 outerA = center.m_82520_(Math.cos(a) * (radius + thickness), 0, Math.sin(a) * (radius + thickness));
            Vec3 outerB = center.m_82520_(Math.cos(b) * (radius + thickness), 0, Math.sin(b) * (radius + thickness));
            Vec3 innerB = center.m_82520_(Math.cos(b) * (radius - thickness), 0, Math.sin(b) * (radius - thickness));
            quad(consumer, matrix, innerA, outerA, outerB, innerB, red, green, blue, alpha);
            quad(consumer, matrix, innerB, outerB, outerA, innerA, red, green, blue, alpha);
        }
    }

    private static void renderVerticalStreaks(VertexConsumer consumer, Matrix4f matrix, Vec3 center, double radius,
            double bottom, double top, int red, int green, int blue, int alpha) {
        // Each streak leans in to 0.82 of the radius at the top and is offset 0.035 in both x and
        // z for width. Unlike the rings, it is emitted in one winding only.
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2.0 * i / 8.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            Vec3 a = center.m_82520_(x, bottom, z);
            Vec3 b = center.m_82520_(x * 0.82, top, z * 0.82);
            Vec3 c = center.m_82520_(x * 0.82 + 0.035, top, z * 0.82 + 0.035);
            Vec3 d = center.m_82520_(x + 0.035, bottom, z + 0.035);
            quad(consumer, matrix, a, b, c, d, red, green, blue, alpha);
        }
    }

    private static Vec3 interpolatedCenter(Player player, float partialTick) {
        // Blends the f_19790_, f_19791_ and f_19792_ coordinates with the current ones by
        // partialTick, so the burst follows the player smoothly between updates.
        double x = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
        double y = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
        double z = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());
        return new Vec3(x, y, z);
    }

    private static void quad(VertexConsumer consumer, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red,
            int green, int blue, int alpha) {
        vertex(consumer, matrix, a, red, green, blue, alpha);
        vertex(consumer, matrix, b, red, green, blue, alpha);
        vertex(consumer, matrix, c, red, green, blue, alpha);
        vertex(consumer, matrix, d, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Vec3 position, int red, int green, int blue,
            int alpha) {
        // Each vertex carries only a matrix-transformed position and a color.
        consumer.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_6122_(red, green, blue, alpha)
                .m_5752_();
    }

    /**
     * power selects the color, enabled the radius range and opacity, and startedAt the age.
     */
    private record Burst(String power, boolean enabled, long startedAt) {
    }
}
