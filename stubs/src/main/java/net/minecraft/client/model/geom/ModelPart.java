// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class ModelPart {
	public float f_104200_;
	public float f_104201_;
	public float f_104202_;
	public float f_104203_;
	public float f_104204_;
	public float f_104205_;
	public boolean f_104207_ = true;
	private final List<Cube> f_104212_;
	private final Map<String, ModelPart> f_104213_;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		f_104212_ = cubes;
		f_104213_ = children;
	}

	public ModelPart m_171324_(String name) {
		ModelPart part = f_104213_.get(name);
		if (part == null) {
			throw new NoSuchElementException("Can't find part " + name);
		}
		return part;
	}

	public void m_104315_(ModelPart other) {
		f_104203_ = other.f_104203_;
		f_104204_ = other.f_104204_;
		f_104205_ = other.f_104205_;
		f_104200_ = other.f_104200_;
		f_104201_ = other.f_104201_;
		f_104202_ = other.f_104202_;
	}

	public void m_104299_(PoseStack poseStack) {
		poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
		if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
			poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
		}
	}

	public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
		if (!f_104207_) {
			return;
		}
		poseStack.m_85836_();
		m_104299_(poseStack);
		for (Cube cube : f_104212_) {
			cube.m_171332_(poseStack.m_85850_(), consumer, light, overlay, red, green, blue, alpha);
		}
		for (ModelPart child : f_104213_.values()) {
			child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
		}
		poseStack.m_85849_();
	}

	// A box in model pixels; renders 6 quads (24 vertices).
	public static class Cube {
		private static final int[][] FACES = { { 0, 2, 6, 4 }, { 1, 5, 7, 3 }, { 0, 4, 5, 1 }, { 2, 3, 7, 6 }, { 0, 1, 3, 2 }, { 4, 6, 7, 5 } };
		private final float[] min;
		private final float[] max;

		public Cube(float x, float y, float z, float width, float height, float depth, float grow) {
			min = new float[] { x - grow, y - grow, z - grow };
			max = new float[] { x + width + grow, y + height + grow, z + depth + grow };
		}

		public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
			for (int face = 0; face < 6; face++) {
				float[] normal = new float[3];
				normal[face / 2] = face % 2 == 0 ? -1.0F : 1.0F;
				for (int corner : FACES[face]) {
					float x = ((corner & 1) == 0 ? min[0] : max[0]) / 16.0F;
					float y = ((corner & 2) == 0 ? min[1] : max[1]) / 16.0F;
					float z = ((corner & 4) == 0 ? min[2] : max[2]) / 16.0F;
					// Texture coordinates here are just the corner's 0 or 1 bits, unlike
					// Minecraft, whose cubes map each face onto its own area of the skin texture.
					consumer.m_252986_(pose.m_252922_(), x, y, z).m_85950_(red, green, blue, alpha)
							.m_7421_(corner & 1, corner >> 1 & 1).m_86008_(overlay).m_85969_(light)
							.m_252939_(pose.m_252943_(), normal[0], normal[1], normal[2]).m_5752_();
				}
			}
		}
	}
}
