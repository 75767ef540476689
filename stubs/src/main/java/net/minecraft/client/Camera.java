// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Entity f_90551_;
	private Vec3 f_90552_ = Vec3.f_82478_;
	private float f_90557_;
	private float f_90558_;
	private boolean f_90560_;

	// Placed at the entity's interpolated eyes, looking its way (stand-in: takes the Level).
	public void m_90575_(Level level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
		f_90551_ = entity;
		f_90560_ = detached;
		f_90557_ = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
		f_90558_ = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
		f_90552_ = new Vec3(Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
				Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) + entity.m_20192_(),
				Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
	}

	public Vec3 m_90583_() {
		return f_90552_;
	}

	public float m_90589_() {
		return f_90557_;
	}

	public float m_90590_() {
		return f_90558_;
	}

	public Entity m_90592_() {
		return f_90551_;
	}

	public boolean m_90594_() {
		return f_90560_;
	}
}
