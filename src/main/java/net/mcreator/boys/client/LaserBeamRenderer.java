/*
 * Draws short-lived red eye lasers for players on the client. A caller records a beam with
 * showBeam, which keeps only a length, two eye offsets and an expiry time in the shared BEAMS map,
 * and isBeamVisible reports whether a player's entry is still live. Once per frame, onRenderLevel
 * rebuilds each live beam from that player's interpolated head pose, so the eyes and the hit point
 * follow head movement. It then draws each eye as three nested translucent tubes. Expired entries
 * are dropped either by isBeamVisible or during rendering.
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
public class LaserBeamRenderer {

	/**
	 * Keyed by player UUID, so a new showBeam call for the same player replaces the earlier beam
	 * instead of adding a second one.
	 */
	private static final Map<UUID, LaserBeam> BEAMS = new HashMap<>();
	/**
	 * Each showBeam call keeps the beam alive for 260 ms past the call, so a caller must repeat
	 * the call to keep the laser on screen.
	 */
	private static final long BEAM_LIFETIME_MS = 260;
	private static final int TUBE_SIDES = 8;
	/**
	 * These three distances place the face center relative to eye height: 0.18 down to the head
	 * pivot, then 0.165 along the head's up axis and 0.255 along its look axis; with a level head
	 * the face sits 0.015 below eye height.
	 */
	private static final double HEAD_PIVOT_BELOW_EYES = 0.18D;
	private static final double FACE_CENTER_ABOVE_PIVOT = 0.165D;
	private static final double FACE_FORWARD_OFFSET = 0.255D;

	// Хранит только длину луча и смещения глаз; точки пересчитываются от головы при каждом кадре
	public static void showBeam(UUID playerId, Vec3 leftEyePos, Vec3 rightEyePos, Vec3 hit, double leftDx, double leftDy, double rightDx, double rightDy) {
		// Length is measured from the midpoint of the two given eye positions to the hit point;
		// the world positions themselves are not kept.
		double length = hit.m_82554_(leftEyePos.m_82549_(rightEyePos).m_82490_(0.5D));
		BEAMS.put(playerId, new LaserBeam(length, leftDx, leftDy, rightDx, rightDy, System.currentTimeMillis() + BEAM_LIFETIME_MS));
	}

	public static boolean isBeamVisible(UUID playerId) {
		LaserBeam beam = BEAMS.get(playerId);
		if (beam == null)
			return false;
		// Expiry is checked lazily: a stale entry is removed on the first query after it expires
		// instead of waiting for the next rendered frame.
		if (beam.expiresAt() < System.currentTimeMillis()) {
			BEAMS.remove(playerId);
			return false;
		}
		return true;
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BEAMS.isEmpty())
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		Vec3 camPos = minecraft.f_91063_.m_109153_().m_90583_();
		PoseStack poseStack = event.getPoseStack();
		MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
		long now = System.currentTimeMillis();

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Depth writes are off while the tubes draw, so an outer translucent layer does not hide
		// the inner core drawn after it.
		RenderSystem.depthMask(false);
		Iterator<Map.Entry<UUID, LaserBeam>> iterator = BEAMS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, LaserBeam> entry = iterator.next();
			LaserBeam beam = entry.getValue();
			if (beam.expiresAt() < now) {
				// Removal goes through the iterator because removing from BEAMS directly inside
				// this loop would break the iteration.
				iterator.remove();
				continue;
			}

			Player player = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_46003_(entry.getKey());
			// A player not found in the client level is skipped, but its entry stays until it
			// expires.
			if (player == null)
				continue;

			HeadAxes axes = getHeadAxes(player, event.getPartialTick());
			Vec3 face = getFaceCenter(player, axes, event.getPartialTick());
			// The hit point is rebuilt along the current look direction at the stored length, so
			// it turns with the head instead of staying at the original world point.
			Vec3 hit = face.m_82549_(axes.look().m_82490_(beam.length()));
			Vec3 leftEye = face.m_82549_(axes.right().m_82490_(beam.leftHorizontal())).m_82549_(axes.up().m_82490_(beam.leftVertical()));
			Vec3 rightEye = face.m_82549_(axes.right().m_82490_(beam.rightHorizontal())).m_82549_(axes.up().m_82490_(beam.rightVertical()));
			renderEyeBeam(poseStack, bufferSource, camPos, leftEye, hit);
			renderEyeBeam(poseStack, bufferSource, camPos, rightEye, hit);
		}
		bufferSource.m_109911_();
		RenderSystem.depthMask(true);
		RenderSystem.disableBlend();
	}

	private static void renderEyeBeam(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 camPos, Vec3 start, Vec3 hit) {
		VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110502_());
		// The three tubes share their ends: a wide faint red halo (alpha 80), a middle orange-red
		// layer (170) and a thin opaque near-white core (255).
		renderBeamTube(poseStack, consumer, camPos, start, hit, 0.18D, 255, 0, 0, 80);
		renderBeamTube(poseStack, consumer, camPos, start, hit, 0.09D, 255, 38, 12, 170);
		renderBeamTube(poseStack, consumer, camPos, start, hit, 0.032D, 255, 245, 210, 255);
	}

	private static void renderBeamTube(PoseStack poseStack, VertexConsumer consumer, Vec3 camPos, Vec3 start, Vec3 hit, double radius, int red, int green, int blue, int alpha) {
		Vec3 dir = hit.m_82546_(start);
		// A beam shorter than 0.01 blocks (squared length under 0.0001) has no usable direction,
		// so nothing is drawn.
		if (dir.m_82556_() < 0.0001D)
			return;
		dir = dir.m_82541_();

		// Два перпендикулярных к лучу вектора задают сечение трубки
		Vec3 side = dir.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
		// A beam pointing straight up or down makes the first perpendicular vanish, so the X axis
		// is used instead.
		if (side.m_82556_() < 0.0001D)
			side = dir.m_82537_(new Vec3(1.0D, 0.0D, 0.0D));
		side = side.m_82541_();
		Vec3 up = dir.m_82537_(side).m_82541_();
		Matrix4f matrix = poseStack.m_85850_().m_252922_();

		for (int i = 0; i < TUBE_SIDES; i++) {
			// Eight sides give 45-degree steps; side i spans i*45 to (i+1)*45, and the last side
			// ends at 360, which closes the ring.
			double angleA = (Math.PI * 2.0D) * i / TUBE_SIDES;
			double angleB = (Math.PI * 2.0D) * (i + 1) / TUBE_SIDES;
			Vec3 offsetA = side.m_82490_(Math.cos(angleA) * radius).m_82549_(up.m_82490_(Math.sin(angleA) * radius));
			Vec3 offsetB = side.m_82490_(Math.cos(angleB) * radius).m_82549_(up.m_82490_(Math.sin(angleB) * radius));
			Vec3 a0 = start.m_82549_(offsetA).m_82546_(camPos);
			Vec3 a1 = start.m_82549_(offsetB).m_82546_(camPos);
			Vec3 b0 = hit.m_82549_(offsetA).m_82546_(camPos);
			Vec3 b1 = hit.m_82549_(offsetB).m_82546_(camPos);
			// Each side is one quad (start-A, end-A, end-B, start-B), so every tube emits 32
			// vertices.
			vertex(consumer, matrix, a0, red, green, blue, alpha);
			vertex(consumer, matrix, b0, red, green, blue, alpha);
			vertex(consumer, matrix, b1, red, green, blue, alpha);
			vertex(consumer, matrix, a1, red, green, blue, alpha);
		}
	}

	private static void vertex(VertexConsumer consumer, Matrix4f matrix, Vec3 pos, int red, int green, int blue, int alpha) {
		consumer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_).m_6122_(red, green, blue, alpha).m_5752_();
	}

	private static HeadAxes getHeadAxes(Player player, float partialTick) {
		float xRot = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
		float headYaw = Mth.m_14189_(partialTick, player.f_20886_, player.f_20885_);
		Vec3 look = Vec3.m_82498_(xRot, headYaw).m_82541_();
		// The right axis uses zero pitch, so it stays horizontal; the up axis comes from right and
		// look, so it tilts with pitch.
		Vec3 right = Vec3.m_82498_(0.0F, headYaw + 90.0F).m_82541_();
		Vec3 up = right.m_82537_(look).m_82541_();
		return new HeadAxes(look, right, up);
	}

	private static Vec3 getFaceCenter(Player player, HeadAxes axes, float partialTick) {
		double baseX = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
		double baseY = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
		double baseZ = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());
		// Position is blended by partialTick like the head angles, so the face point matches the
		// rendered player between ticks.
		Vec3 headPivot = new Vec3(baseX, baseY + player.m_20192_() - HEAD_PIVOT_BELOW_EYES, baseZ);
		return headPivot.m_82549_(axes.up().m_82490_(FACE_CENTER_ABOVE_PIVOT)).m_82549_(axes.look().m_82490_(FACE_FORWARD_OFFSET));
	}

	private record HeadAxes(Vec3 look, Vec3 right, Vec3 up) {
	}

	/**
	 * The offsets are distances along the head's right and up axes, and expiresAt is an absolute
	 * System.currentTimeMillis timestamp.
	 */
	private record LaserBeam(double length, double leftHorizontal, double leftVertical, double rightHorizontal, double rightVertical, long expiresAt) {
	}
}
