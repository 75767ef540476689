// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
	class Context {
		private final EntityRenderDispatcher f_174007_;
		private final EntityModelSet f_174011_;

		/**
		 * Minecraft's Context also carries renderers, resources and a font; this stub keeps two
		 * fields.
		 */
		public Context(EntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
			f_174007_ = dispatcher;
			f_174011_ = modelSet;
		}

		public EntityRenderDispatcher m_174022_() {
			return f_174007_;
		}

		public EntityModelSet m_174027_() {
			return f_174011_;
		}

		public ModelPart m_174023_(ModelLayerLocation layer) {
			return f_174011_.m_171103_(layer);
		}
	}
}
