// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// Players get the renderer of their skin model; other living entities a humanoid renderer with
// the texture textures/entity/<class name>.png; the rest a renderer that only shows name tags.
public class EntityRenderDispatcher {
	public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
	private final Map<String, EntityRenderer<? extends Player>> f_114363_ = new HashMap<>();
	private final EntityModelSet f_114365_ = new EntityModelSet();
	public final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, f_114365_);
	// Name tag text shown per entity id at its last render.
	public final Map<Integer, String> nameTags = new HashMap<>();

	public EntityRenderDispatcher() {
		f_114363_.put("default", new PlayerRenderer(context, false));
		f_114363_.put("slim", new PlayerRenderer(context, true));
	}

	public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
		return f_114363_;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
		if (entity instanceof AbstractClientPlayer player) {
			EntityRenderer<? extends Player> renderer = f_114363_.get(player.m_108564_());
			return (EntityRenderer<? super T>) (renderer != null ? renderer : f_114363_.get("default"));
		}
		// Builds a renderer on first use for any type, where Minecraft only looks up renderers
		// registered at resource reload.
		return (EntityRenderer<? super T>) f_114362_.computeIfAbsent(entity.m_6095_(), type -> create(entity));
	}

	private EntityRenderer<?> create(Entity entity) {
		ResourceLocation texture = new ResourceLocation("minecraft", "textures/entity/" + entity.getClass().getSimpleName().toLowerCase(Locale.ROOT) + ".png");
		if (entity instanceof LivingEntity) {
			return new LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>>(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F) {
				public ResourceLocation m_5478_(LivingEntity living) {
					return texture;
				}
			};
		}
		return new EntityRenderer<Entity>(context) {
			public ResourceLocation m_5478_(Entity other) {
				return texture;
			}
		};
	}

	public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		EntityRenderer<? super E> renderer = m_114382_(entity);
		poseStack.m_85836_();
		poseStack.m_85837_(x, y, z);
		// Only the entity's own renderer runs; Minecraft also draws shadows, fire and debug
		// hitboxes here and applies the renderer's render offset.
		renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
		poseStack.m_85849_();
	}
}
