// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float f_267371_;
	private float f_267406_;
	private float f_267358_;

	public void m_267771_(float speed) {
		f_267406_ = speed;
	}

	public void m_267566_(float target, float factor) {
		f_267371_ = f_267406_;
		f_267406_ += (target - f_267406_) * factor;
		f_267358_ += f_267406_;
	}

	public float m_267711_(float partialTick) {
		return f_267371_ + (f_267406_ - f_267371_) * partialTick;
	}

	public float m_267590_(float partialTick) {
		return f_267358_ - f_267406_ * (1.0F - partialTick);
	}
}
