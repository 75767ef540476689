/*
 * Player model that layers extra poses on top of the standard animation each time angles are set.
 * After the parent setup, a hero pose is applied and overlay parts are copied from their base
 * parts. Then an impulse pose is blended in while a charge or release is in progress, or a braced
 * stance is set while a laser beam is visible. The overlays are copied again so they match the
 * final angles.
 */
package net.mcreator.boys.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

public class LaserAwarePlayerModel extends PlayerModel<AbstractClientPlayer> {
	public LaserAwarePlayerModel(ModelPart root, boolean slim) { super(root, slim); }

	@Override
	public void m_6973_(AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch) {
		super.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// The hero pose adds to the angles just set, and the overlays follow the new limb angles.
		HeroAnimationRenderer.applyHeroPose(player, this, ageInTicks - player.f_19797_);
		syncOverlayParts();
		float impulseCharge = BeamSkinGlowRenderer.chargeProgress(player.m_20148_());
		float impulseRelease = BeamVisualRenderer.releasePoseAmount(player.m_20148_());
		// Impulse charge or release takes priority over the laser stance. With neither and no
		// visible beam, the method returns early, leaving the hero pose and skipping the
		// second overlay sync.
		if (impulseCharge > 0.0F || impulseRelease > 0.0F) {
			applyImpulsePose(ageInTicks, impulseCharge, impulseRelease);
		} else {
			if (!LaserBeamRenderer.isBeamVisible(player.m_20148_())) return;
			applyLaserStance(ageInTicks);
		}
		syncOverlayParts();
	}

	/**
	 * Charge and release are clamped to 0..1 and smoothed, then the paired parts blend from their
	 * current angles toward mirrored targets by that amount. Release runs after charge, so with
	 * both present the release targets win in proportion to release. The pulse is scaled by the
	 * larger of the two, so it fades with them.
	 */
	private void applyImpulsePose(float ageInTicks, float chargeProgress, float releaseAmount) {
		float charge = smooth(Mth.m_14036_(chargeProgress, 0.0F, 1.0F));
		float release = smooth(Mth.m_14036_(releaseAmount, 0.0F, 1.0F));
		float pulse = Mth.m_14031_(ageInTicks * 0.72F) * 0.035F * Math.max(charge, release);
		if (charge > 0.0F) {
			f_102811_.f_104203_ = Mth.m_14179_(charge, f_102811_.f_104203_, -1.08F + pulse);
			f_102812_.f_104203_ = Mth.m_14179_(charge, f_102812_.f_104203_, -1.08F - pulse);
			f_102811_.f_104204_ = Mth.m_14179_(charge, f_102811_.f_104204_, -0.42F);
			f_102812_.f_104204_ = Mth.m_14179_(charge, f_102812_.f_104204_, 0.42F);
			f_102811_.f_104205_ = Mth.m_14179_(charge, f_102811_.f_104205_, 0.28F);
			f_102812_.f_104205_ = Mth.m_14179_(charge, f_102812_.f_104205_, -0.28F);
			// These two are scaled rather than blended; at full charge their angle keeps 72%.
			f_102813_.f_104203_ *= 1.0F - charge * 0.28F;
			f_102814_.f_104203_ *= 1.0F - charge * 0.28F;
		}
		if (release > 0.0F) {
			f_102811_.f_104203_ = Mth.m_14179_(release, f_102811_.f_104203_, 1.02F + pulse);
			f_102812_.f_104203_ = Mth.m_14179_(release, f_102812_.f_104203_, 1.02F - pulse);
			f_102811_.f_104204_ = Mth.m_14179_(release, f_102811_.f_104204_, 0.18F);
			f_102812_.f_104204_ = Mth.m_14179_(release, f_102812_.f_104204_, -0.18F);
			f_102811_.f_104205_ = Mth.m_14179_(release, f_102811_.f_104205_, 0.18F);
			f_102812_.f_104205_ = Mth.m_14179_(release, f_102812_.f_104205_, -0.18F);
			f_102813_.f_104205_ += release * 0.035F;
			f_102814_.f_104205_ -= release * 0.035F;
		}
	}

	/**
	 * Smoothstep: 0 and 1 map to themselves, 0.5 stays 0.5, and 0.25 becomes 0.0625 × 2.5 ≈ 0.156,
	 * so blending starts and ends gently.
	 */
	private static float smooth(float value) { return value * value * (3.0F - 2.0F * value); }

	/**
	 * Unlike the impulse pose, this sets absolute angles for the first pair, replacing the hero
	 * pose there, and only adds to the second pair; the brace swings between 0.017 and 0.033.
	 */
	private void applyLaserStance(float ageInTicks) {
		float pulse = Mth.m_14031_(ageInTicks * 0.58F) * 0.018F;
		float brace = 0.025F + Mth.m_14031_(ageInTicks * 0.42F) * 0.008F;

		// Braced arm pose with a slight pulse while the beam is visible.
		f_102811_.f_104203_ = 0.22F + pulse;
		f_102812_.f_104203_ = 0.22F - pulse;
		f_102811_.f_104204_ = -0.045F;
		f_102812_.f_104204_ = 0.045F;
		f_102811_.f_104205_ = 0.065F + brace;
		f_102812_.f_104205_ = -0.065F - brace;
		f_102813_.f_104205_ += brace * 0.18F;
		f_102814_.f_104205_ -= brace * 0.18F;
	}

	/**
	 * Copies each base part's pose to its overlay part; without it after an angle change, the
	 * overlays keep the earlier angles.
	 */
	private void syncOverlayParts() {
		f_102809_.m_104315_(f_102808_);
		f_103378_.m_104315_(f_102810_);
		f_103375_.m_104315_(f_102811_);
		f_103374_.m_104315_(f_102812_);
		f_103377_.m_104315_(f_102813_);
		f_103376_.m_104315_(f_102814_);
	}
}
