// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Every layer bakes the player tree (humanoid parts plus overlays), one cube per part; the slim
// layer gets 3-pixel arms.
public class EntityModelSet {
	public ModelPart m_171103_(ModelLayerLocation layer) {
		boolean slim = layer == ModelLayers.f_171166_;
		float arm = slim ? 3.0F : 4.0F;
		float armY = slim ? 2.5F : 2.0F;
		Map<String, ModelPart> parts = new HashMap<>();
		for (int overlay = 0; overlay < 2; overlay++) {
			float grow = overlay * 0.25F;
			part(parts, overlay == 0 ? "head" : "hat", 0, 0, 0, -4, -8, -4, 8, 8, 8, overlay * 0.5F);
			part(parts, overlay == 0 ? "body" : "jacket", 0, 0, 0, -4, 0, -2, 8, 12, 4, grow);
			part(parts, overlay == 0 ? "right_arm" : "right_sleeve", -5, armY, 0, 1 - arm, -2, -2, arm, 12, 4, grow);
			part(parts, overlay == 0 ? "left_arm" : "left_sleeve", 5, armY, 0, -1, -2, -2, arm, 12, 4, grow);
			part(parts, overlay == 0 ? "right_leg" : "right_pants", -1.9F, 12, 0, -2, 0, -2, 4, 12, 4, grow);
			part(parts, overlay == 0 ? "left_leg" : "left_pants", 1.9F, 12, 0, -2, 0, -2, 4, 12, 4, grow);
		}
		return new ModelPart(List.of(), parts);
	}

	private static void part(Map<String, ModelPart> parts, String name, float x, float y, float z, float minX, float minY, float minZ, float width, float height, float depth, float grow) {
		ModelPart part = new ModelPart(List.of(new ModelPart.Cube(minX, minY, minZ, width, height, depth, grow)), Map.of());
		part.f_104200_ = x;
		part.f_104201_ = y;
		part.f_104202_ = z;
		parts.put(name, part);
	}
}
