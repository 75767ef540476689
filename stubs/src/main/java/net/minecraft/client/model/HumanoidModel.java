// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
	public final ModelPart f_102808_;
	public final ModelPart f_102809_;
	public final ModelPart f_102810_;
	public final ModelPart f_102811_;
	public final ModelPart f_102812_;
	public final ModelPart f_102813_;
	public final ModelPart f_102814_;

	public HumanoidModel(ModelPart root) {
		f_102808_ = root.m_171324_("head");
		f_102809_ = root.m_171324_("hat");
		f_102810_ = root.m_171324_("body");
		f_102811_ = root.m_171324_("right_arm");
		f_102812_ = root.m_171324_("left_arm");
		f_102813_ = root.m_171324_("right_leg");
		f_102814_ = root.m_171324_("left_leg");
	}

	// The vanilla walk: head follows the look, arms and legs swing against each other.
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// ageInTicks and the entity go unused here: unlike Minecraft, this stub has no crouching,
		// riding, swimming, arm-pose, attack or idle arm-bob motion.
		float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
		f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
		f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
		f_102810_.f_104204_ = 0.0F;
		f_102810_.f_104203_ = 0.0F;
		f_102811_.f_104203_ = -swing;
		f_102812_.f_104203_ = swing;
		f_102813_.f_104203_ = swing * 1.4F;
		f_102814_.f_104203_ = -swing * 1.4F;
		for (ModelPart limb : List.of(f_102811_, f_102812_, f_102813_, f_102814_)) {
			limb.f_104204_ = 0.0F;
			limb.f_104205_ = 0.0F;
		}
		f_102809_.m_104315_(f_102808_);
	}

	protected Iterable<ModelPart> m_5608_() {
		return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
	}

	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
		for (ModelPart part : m_5608_()) {
			part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
		}
	}
}
