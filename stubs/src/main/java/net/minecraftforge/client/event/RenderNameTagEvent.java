// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class RenderNameTagEvent extends net.minecraftforge.event.entity.EntityEvent {
	private Component nameplateContent;

	/**
	 * Keeps only the content; Forge also exposes renderer, buffers, light and tick.
	 */
	public RenderNameTagEvent(Entity entity, Component content, EntityRenderer<?> entityRenderer, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTick) {
		super(entity);
		this.nameplateContent = content;
	}

	public void setContent(Component contents) {
		nameplateContent = contents;
	}

	public Component getContent() {
		return nameplateContent;
	}
}
