// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

// A frame: every entity through the dispatcher, then the level stage events the mod listens to.
public class LevelRenderer {
	private final Minecraft f_109461_;
	private PostChain f_109412_ = new PostChain();
	public int outlineDraws;

	public LevelRenderer(Minecraft minecraft) {
		f_109461_ = minecraft;
	}

	public boolean m_109817_() {
		return f_109412_ != null && f_109461_.f_91074_ != null;
	}

	public void m_109769_() {
		if (m_109817_()) {
			outlineDraws++;
		}
	}

	public void m_109599_(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f projection) {
		ClientLevel level = f_109461_.f_91073_;
		Frustum frustum = new Frustum(poseStack.m_85850_().m_252922_(), projection);
		int ticks = (int) level.m_46467_();
		Vec3 cam = camera.m_90583_();
		MultiBufferSource.BufferSource buffers = f_109461_.m_91269_().m_110104_();
		for (Entity entity : level.m_104735_()) {
			if (entity == camera.m_90592_() && !camera.m_90594_()) {
				continue;
			}
			double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - cam.f_82479_;
			double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - cam.f_82480_;
			double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - cam.f_82481_;
			// Every entity gets full brightness here, where Minecraft uses the light at its
			// position; no frustum or distance check is made either.
			f_109461_.m_91290_().m_114384_(entity, x, y, z, Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()), partialTick, poseStack, buffers, LightTexture.f_173045_);
		}
		buffers.m_109911_();
		// Only three of Forge's stages are posted here; the real renderer posts more, such as
		// those after sky and blocks.
		for (RenderLevelStageEvent.Stage stage : new RenderLevelStageEvent.Stage[] { RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL }) {
			MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, this, poseStack, projection, ticks, partialTick, camera, frustum));
			buffers.m_109911_();
		}
	}
}
