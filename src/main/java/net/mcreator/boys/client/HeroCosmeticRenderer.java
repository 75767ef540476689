/*
 * Client-only cosmetics for players whose power state the server syncs in: red eye glows for
 * lasers, a steady hover pose for flight, and fading yellow ground slashes behind sprinting speed
 * users. sync() stores a short-lived state per player ID in STATES, which must be re-sent before
 * it expires or the effects stop. The client tick and the world render pass both drop expired
 * states first, then read each remaining player's active powers through PowerHelper. The world
 * pass samples new trail marks into SPEED_TRAILS and draws all live marks in one batch, while the
 * player render hook draws the glow on the head model.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class HeroCosmeticRenderer {
    /**
     * A synced state lives this long without a fresh sync, so the server must send updates more
     * often than every 650 ms to keep effects steady.
     */
    private static final long STATE_LIFETIME_MS = 650L;
    /**
     * Age in ms at which a trail mark has fully faded; it sets both the fade rate and when marks
     * are pruned.
     */
    private static final long SPEED_TRAIL_LIFETIME_MS = 360L;

    /**
     * Per-player power state, keyed by player UUID; entries are removed on an inactive sync or
     * once expired.
     */
    private static final Map<UUID, CosmeticState> STATES = new HashMap<>();
    /**
     * Tick count of each player's last trail sample, so one tick never yields two marks even
     * across several frames.
     */
    private static final Map<UUID, Integer> LAST_SPEED_SAMPLE = new HashMap<>();
    /**
     * Live trail marks for all players, drawn together and pruned by age each frame.
     */
    private static final ArrayList<TrailMark> SPEED_TRAILS = new ArrayList<>();

    public static void sync(UUID playerId, String power, boolean active, int activeSlots) {
        // An inactive sync removes the player at once rather than waiting for expiry.
        if (!active) {
            STATES.remove(playerId);
            return;
        }
        // A null power is stored as empty text; e.g. a sync at t=1000 ms keeps the state until
        // t=1650 ms.
        STATES.put(playerId, new CosmeticState(power == null ? "" : power, activeSlots, System.currentTimeMillis() + STATE_LIFETIME_MS));
    }

    public static boolean hasSyncedPower(UUID playerId, String power) {
        // Goes through stateFor, so an expired entry is removed here and counts as no power.
        CosmeticState state = stateFor(playerId);
        return state != null && contains(activePowers(state), power);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        long now = System.currentTimeMillis();
        // Expired states are not pruned while no world is loaded; the next tick or frame with a
        // world does it.
        if (level == null || STATES.isEmpty()) {
            return;
        }
        cleanupExpired(now);
        for (Map.Entry<UUID, CosmeticState> entry : STATES.entrySet()) {
            if (!contains(activePowers(entry.getValue()), "flight")) {
                continue;
            }
            // The lookup can give null for a player not in this world, which isHoveringWithFlight
            // rejects.
            Player player = level.m_46003_(entry.getKey());
            if (!isHoveringWithFlight(player)) {
                continue;
            }
            suppressHoverWalkAnimation(player);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        // Only players with lasers among their active powers get the glow.
        if (!hasSyncedPower(player.m_20148_(), "lasers"))
            return;
        // By Post the renderer has popped the model's pose, so the same pose is set up again around
        // the glow: body yaw, the flip, a player's 0.9375 scale and the 1.501 lift.
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - Mth.m_14189_(event.getPartialTick(), player.f_20884_, player.f_20883_)));
        poseStack.m_85841_(-0.9375F, -0.9375F, 0.9375F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        // The glow is bright red at full alpha while the laser beam is visible and drops to alpha
        // 90 otherwise.
        renderEyeGlow(poseStack, event.getMultiBufferSource(), event.getRenderer().m_7200_().f_102808_, 255, 48, 48, LaserBeamRenderer.isBeamVisible(player.m_20148_()) ? 255 : 90);
        poseStack.m_85849_();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        long now = System.currentTimeMillis();
        cleanupExpired(now);
        cleanupTrailMarks(now);
        // With no states left, the sample ticks and marks of every player are dropped, so a
        // returning player starts fresh.
        if (STATES.isEmpty()) {
            LAST_SPEED_SAMPLE.clear();
            SPEED_TRAILS.clear();
            return;
        }

        for (Map.Entry<UUID, CosmeticState> entry : STATES.entrySet()) {
            Player player = mc.f_91073_.m_46003_(entry.getKey());
            if (player == null) {
                continue;
            }
            List<String> powers = activePowers(entry.getValue());
            // Flight overrides speed: a player with both leaves no ground marks.
            if (contains(powers, "speed") && !contains(powers, "flight")) {
                sampleSpeedTrail(player, event.getPartialTick());
            }
        }

        if (SPEED_TRAILS.isEmpty()) {
            return;
        }

        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer overlay = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes are off while the translucent marks draw so they don't hide each other or
        // later geometry, and are restored after the batch is flushed.
        RenderSystem.depthMask(false);
        renderTrailMarks(overlay, pose, camPos, SPEED_TRAILS, now);
        // The batch is ended before the blend and depth state is reset, so the marks draw with
        // that state in force.
        buffer.m_109911_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static void renderEyeGlow(PoseStack poseStack, MultiBufferSource buffer, ModelPart head, int r, int g, int b, int a) {
        poseStack.m_85836_();
        // Applies the head part's transform so the patches follow head turns and tilt.
        head.m_104299_(poseStack);
        VertexConsumer overlay = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Coordinates are in model pixels; a z just past -4 puts the patches slightly in front of
        // the face, and the larger halos sit a little further out.
        float z = -4.18f;
        renderPatch(overlay, pose, -3.15f, -1.15f, -0.75f, 0.35f, z, r, g, b, a);
        renderPatch(overlay, pose, 0.75f, -1.15f, 3.15f, 0.35f, z, r, g, b, a);
        // Halo alpha is a third of the core alpha but at least 45: a=255 gives 85, a=90 gives 30,
        // raised to 45.
        renderPatch(overlay, pose, -3.45f, -1.45f, -0.45f, 0.65f, -4.2f, r, g, b, Math.max(45, a / 3));
        renderPatch(overlay, pose, 0.45f, -1.45f, 3.45f, 0.65f, -4.2f, r, g, b, Math.max(45, a / 3));
        poseStack.m_85849_();
    }

    private static boolean isHoveringWithFlight(Player player) {
        // True only for a live player who is off the ground and not gliding with elytra; a null
        // player gives false.
        return player != null && player.m_6084_() && !player.m_20096_() && !player.m_21255_();
    }

    private static void suppressHoverWalkAnimation(Player player) {
        // Freeze the walk cycle so flying looks like a steady hover.
        player.f_267362_.m_267771_(0.0F);
        player.f_267362_.m_267566_(0.0F, 1.0F);
    }

    private static void sampleSpeedTrail(Player player, float partialTick) {
        // Marks are only left while on the ground and not gliding.
        if (!player.m_20096_() || player.m_21255_()) {
            return;
        }
        int lastTick = LAST_SPEED_SAMPLE.getOrDefault(player.m_20148_(), -1000);
        // Samples at most once per tick and only on even ticks, e.g. tick 10 samples, tick 11
        // doesn't.
        if (lastTick == player.f_19797_ || player.f_19797_ % 2 != 0) {
            return;
        }
        Vec3 movement = new Vec3(player.m_20185_() - player.f_19790_, 0.0D, player.m_20189_() - player.f_19792_);
        // Compares squared horizontal motion this tick to 0.0036, i.e. a speed of at least 0.06
        // blocks per tick.
        if (movement.m_82556_() < 0.0036D) {
            return;
        }
        LAST_SPEED_SAMPLE.put(player.m_20148_(), player.f_19797_);
        Vec3 backward = movement.m_82541_().m_82490_(-1.0D);
        // Rotating the horizontal backward vector a quarter turn, (x,z) to (-z,x), gives the
        // sideways axis for offsetting marks.
        Vec3 right = new Vec3(-backward.f_82481_, 0.0D, backward.f_82479_).m_82541_();
        Vec3 base = interpolatedPosition(player, partialTick);
        // Alternates sides every sample like footsteps: tick 10 gives 10/2=5, odd, so +0.23; tick
        // 12 gives 6, even, so -0.23.
        double side = ((player.f_19797_ / 2) % 2 == 0 ? -1.0D : 1.0D) * 0.23D;
        // Each mark sits 0.23 to one side, 0.22 behind and 0.045 above the feet, just over the
        // ground.
        SPEED_TRAILS.add(new TrailMark(base.m_82549_(right.m_82490_(side)).m_82549_(backward.m_82490_(0.22D)).m_82520_(0.0D, 0.045D, 0.0D), backward, right, System.currentTimeMillis()));
    }

    private static void renderTrailMarks(VertexConsumer consumer, Matrix4f pose, Vec3 cameraPos, List<TrailMark> marks, long now) {
        for (TrailMark mark : marks) {
            // Progress is age over lifetime; a mark 180 ms old has progress 0.5, so length 0.23
            // and alpha 62 below.
            float progress = (float) (now - mark.startedAt) / SPEED_TRAIL_LIFETIME_MS;
            if (progress >= 1.0F) {
                continue;
            }
            float fade = 1.0F - progress;
            // Marks are stored in world space and moved here to be relative to the camera.
            Vec3 p = mark.center.m_82546_(cameraPos);
            renderGroundSlash(consumer, pose, p, mark.forward, mark.right, 0.46D * fade, 255, 228, 80, (int) (125.0F * fade));
        }
    }

    /**
     * Draws a tapered slash: 0.1 wide at the center, widening to 0.32 at the far end along the
     * forward vector.
     */
    private static void renderGroundSlash(VertexConsumer consumer, Matrix4f pose, Vec3 center, Vec3 forward, Vec3 right, double length, int r, int g, int b, int a) {
        Vec3 a0 = center.m_82549_(right.m_82490_(-0.05D));
        Vec3 a1 = center.m_82549_(right.m_82490_(0.05D));
        Vec3 b0 = center.m_82549_(forward.m_82490_(length)).m_82549_(right.m_82490_(0.16D));
        Vec3 b1 = center.m_82549_(forward.m_82490_(length)).m_82549_(right.m_82490_(-0.16D));
        quad(consumer, pose, a0, a1, b0, b1, r, g, b, a);
        // The same quad with reversed vertex order so it stays visible from both faces.
        quad(consumer, pose, b1, b0, a1, a0, r, g, b, a);
    }

    private static void renderPatch(VertexConsumer consumer, Matrix4f pose, float minX, float minY, float maxX, float maxY, float z, int r, int g, int b, int a) {
        // Divides by 16 to turn model pixels into block units.
        vertexModel(consumer, pose, minX / 16.0F, minY / 16.0F, z / 16.0F, r, g, b, a);
        vertexModel(consumer, pose, maxX / 16.0F, minY / 16.0F, z / 16.0F, r, g, b, a);
        vertexModel(consumer, pose, maxX / 16.0F, maxY / 16.0F, z / 16.0F, r, g, b, a);
        vertexModel(consumer, pose, minX / 16.0F, maxY / 16.0F, z / 16.0F, r, g, b, a);
    }

    private static void tri(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, int r, int g, int bl, int alpha) {
        vertexWorld(consumer, pose, a, r, g, bl, alpha);
        vertexWorld(consumer, pose, b, r, g, bl, alpha);
        vertexWorld(consumer, pose, c, r, g, bl, alpha);
        vertexWorld(consumer, pose, c, r, g, bl, alpha);
        vertexWorld(consumer, pose, b, r, g, bl, alpha);
        vertexWorld(consumer, pose, a, r, g, bl, alpha);
    }

    private static void quad(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int r, int g, int bl, int alpha) {
        vertexWorld(consumer, pose, a, r, g, bl, alpha);
        vertexWorld(consumer, pose, b, r, g, bl, alpha);
        vertexWorld(consumer, pose, c, r, g, bl, alpha);
        vertexWorld(consumer, pose, d, r, g, bl, alpha);
    }

    private static void quadDoubleSided(VertexConsumer consumer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int r, int g, int bl, int alpha) {
        quad(consumer, pose, a, b, c, d, r, g, bl, alpha);
        quad(consumer, pose, d, c, b, a, r, g, bl, alpha);
    }

    private static void vertexModel(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, int r, int g, int b, int a) {
        // LightTexture.f_173045_ is full-bright packed light, so the glow ignores world lighting.
        consumer.m_252986_(pose, x, y, z).m_6122_(r, g, b, a).m_85969_(LightTexture.f_173045_).m_5752_();
    }

    private static void vertexWorld(VertexConsumer consumer, Matrix4f pose, Vec3 point, int r, int g, int b, int a) {
        consumer.m_252986_(pose, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_).m_6122_(r, g, b, a).m_85969_(LightTexture.f_173045_).m_5752_();
    }

    private static Vec3 interpolatedPosition(Player player, float partialTick) {
        // Blends last-tick and current position by partialTick so marks start where the player is
        // drawn this frame, not at the tick position.
        return new Vec3(Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_()), Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_()), Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_()));
    }

    private static CosmeticState stateFor(UUID playerId) {
        CosmeticState state = STATES.get(playerId);
        if (state == null) {
            return null;
        }
        // An expired state is removed as soon as it is looked up, not only in the periodic
        // cleanup.
        if (state.expiresAt < System.currentTimeMillis()) {
            STATES.remove(playerId);
            return null;
        }
        return state;
    }

    private static List<String> activePowers(CosmeticState state) {
        if (!PowerHelper.isCombo(state.power)) {
            // A single power is wrapped as a one-item list after normalizing, and the slot bits
            // are ignored.
            return List.of(PowerHelper.normalizePower(state.power));
        }
        List<String> powers = PowerHelper.getComboPowers(state.power);
        ArrayList<String> active = new ArrayList<>();
        for (int i = 0; i < powers.size(); i++) {
            // Bit i of activeSlots enables combo power i; e.g. slots 5 (binary 101) with three
            // combo powers keeps the first and third.
            if ((state.activeSlots & (1 << i)) != 0) {
                active.add(powers.get(i));
            }
        }
        return active;
    }

    private static boolean contains(List<String> powers, String power) {
        return PowerHelper.containsPower(powers, power);
    }

    private static void cleanupExpired(long now) {
        Iterator<Map.Entry<UUID, CosmeticState>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            // Strictly older than now: a state whose expiry equals now is kept this round.
            if (iterator.next().getValue().expiresAt < now) {
                iterator.remove();
            }
        }
    }

    private static void cleanupTrailMarks(long now) {
        // Marks past their lifetime are removed; one at exactly 360 ms survives a frame but
        // renderTrailMarks skips it.
        SPEED_TRAILS.removeIf(mark -> now - mark.startedAt > SPEED_TRAIL_LIFETIME_MS);
    }

    private record CosmeticState(String power, int activeSlots, long expiresAt) {
    }

    private record TrailMark(Vec3 center, Vec3 forward, Vec3 right, long startedAt) {
    }
}
