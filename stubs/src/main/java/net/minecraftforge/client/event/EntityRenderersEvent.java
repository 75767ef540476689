// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
	public static class AddLayers extends EntityRenderersEvent {
		private final Map<String, EntityRenderer<? extends Player>> skinMap;
		private final EntityModelSet entityModels;

		/**
		 * The renderers map is ignored, unlike Forge, which keeps it for getRenderer by entity
		 * type.
		 */
		public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, EntityRenderer<? extends Player>> playerRenderers, EntityModelSet entityModels) {
			this.skinMap = playerRenderers;
			this.entityModels = entityModels;
		}

		@SuppressWarnings("unchecked")
		public <R extends LivingEntityRenderer<? extends Player, ?>> R getSkin(String skinName) {
			return (R) skinMap.get(skinName);
		}

		public EntityModelSet getEntityModels() {
			return entityModels;
		}
	}
}
