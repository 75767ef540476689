// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
	protected final EntityRenderDispatcher f_114476_;
	protected float f_114477_;

	protected EntityRenderer(EntityRendererProvider.Context context) {
		f_114476_ = context.m_174022_();
	}

	public abstract ResourceLocation m_5478_(T entity);

	public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), this, poseStack, buffer, light, partialTick);
		MinecraftForge.EVENT_BUS.post(event);
		if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || m_6512_(entity))) {
			m_7649_(entity, event.getContent(), poseStack, buffer, light);
		} else {
			// Minecraft just skips drawing here; this stub also drops the tag it stored for the
			// entity id.
			f_114476_.nameTags.remove(entity.m_19879_());
		}
	}

	protected boolean m_6512_(T entity) {
		return entity.m_8077_();
	}

	// The device draws no text: it keeps the tag shown per entity id on the dispatcher.
	protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int light) {
		f_114476_.nameTags.put(entity.m_19879_(), name.getString());
	}
}
