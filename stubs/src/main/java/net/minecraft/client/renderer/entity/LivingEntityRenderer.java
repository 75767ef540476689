// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> {
	protected M f_115290_;

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		f_115290_ = model;
		f_114477_ = shadowRadius;
	}

	public M m_7200_() {
		return f_115290_;
	}

	public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity, this, partialTick, poseStack, buffer, light))) {
			return;
		}
		poseStack.m_85836_();
		float bodyRot = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
		float headRot = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
		poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
		m_7546_(entity, poseStack, partialTick);
		poseStack.m_252880_(0.0F, -1.501F, 0.0F);
		f_115290_.m_6973_(entity, entity.f_267362_.m_267590_(partialTick), entity.f_267362_.m_267711_(partialTick),
				entity.f_19797_ + partialTick, headRot - bodyRot, Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_()));
		// Minecraft also draws invisible bodies faintly when the local player may see them, then
		// render layers; this stub does neither.
		if (!entity.m_20145_()) {
			// Overlay: hurt tint row 3 while hurt, else the plain row 10.
			int overlay = entity.f_20916_ > 0 ? 3 << 16 : 10 << 16;
			f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(m_5478_(entity))), light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
		}
		poseStack.m_85849_();
		super.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
		MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, M>(entity, this, partialTick, poseStack, buffer, light));
	}

	// scale: the model's own size, none by default.
	protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
	}

	// Players show their name to others; other mobs only a custom name.
	protected boolean m_6512_(T entity) {
		// Minecraft excludes the camera entity rather than the local player, and also weighs teams
		// and riders.
		return entity != Minecraft.m_91087_().f_91074_ && !entity.m_20145_() && (entity instanceof Player || super.m_6512_(entity));
	}
}
