// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

// Draws the level part of a frame; the GUI is drawn by its own owner.
public class GameRenderer {
	private final Minecraft f_109059_;
	private final Camera f_109054_ = new Camera();
	private final LightTexture f_109074_ = new LightTexture();
	// Stand-in for the options' camera type: true is third person, so the local player is drawn too.
	public boolean detachedCamera;

	public GameRenderer(Minecraft minecraft) {
		f_109059_ = minecraft;
	}

	public Camera m_109153_() {
		return f_109054_;
	}

	public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
		if (renderLevel && f_109059_.f_91073_ != null && f_109059_.f_91074_ != null) {
			m_109089_(partialTick, nanoTime, new PoseStack());
			f_109059_.f_91060_.m_109769_();
			f_109059_.m_91385_().m_83947_(true);
		}
	}

	public void m_109089_(float partialTick, long finishNanoTime, PoseStack poseStack) {
		f_109054_.m_90575_(f_109059_.f_91073_, f_109059_.f_91074_, detachedCamera, false, partialTick);
		poseStack.m_252781_(Axis.f_252529_.m_252977_(f_109054_.m_90589_()));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(f_109054_.m_90590_() + 180.0F));
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0D), 16.0F / 9.0F, 0.05F, 256.0F);
		f_109059_.f_91060_.m_109599_(poseStack, partialTick, finishNanoTime, false, f_109054_, this, f_109074_, projection);
	}
}
