// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Rays and occlusion are left out: every entity in range is fully exposed. Breaks no blocks (the mod's only interaction is NONE).
public class Explosion {
	private final Level f_46012_;
	private final Entity f_46016_;
	private final Vec3 center;
	private final float f_46017_;

	public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
		f_46012_ = level;
		f_46016_ = source;
		center = new Vec3(x, y, z);
		f_46017_ = radius;
	}

	public void m_46061_() {
		double reach = f_46017_ * 2.0D;
		for (Entity e : f_46012_.m_6249_(null, new AABB(center, center).m_82400_(reach + 1), e -> true)) {
			double dist = Math.sqrt(e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_)) / reach;
			Vec3 dir = new Vec3(e.m_20185_(), e.m_20186_() + e.m_20192_(), e.m_20189_()).m_82546_(center);
			if (dist > 1.0D || dir.m_82556_() == 0)
				continue;
			double impact = 1.0D - dist;
			e.m_6469_(f_46012_.m_269111_().m_269036_(f_46016_, f_46016_), (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
			e.m_20256_(e.m_20184_().m_82549_(dir.m_82541_().m_82490_(impact)));
			if (e instanceof LivingEntity)
				e.f_19864_ = true;
		}
	}
}
