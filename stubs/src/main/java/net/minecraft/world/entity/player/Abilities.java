// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean f_35934_;
	public boolean f_35935_;
	public boolean f_35936_;
	private float f_35939_ = 0.05F;

	public float m_35942_() {
		return f_35939_;
	}
}
