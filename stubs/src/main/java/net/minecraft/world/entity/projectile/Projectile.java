// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

// Flies like an arrow: gravity 0.05, drag 0.99, first living entity or block on its path is hit.
public abstract class Projectile extends Entity {
	private Entity f_150163_;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void m_5602_(Entity owner) {
		f_150163_ = owner;
	}

	public Entity m_19749_() {
		return f_150163_;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
		HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.m_6662_() != HitResult.Type.MISS)
			to = hit.m_82450_();
		double best = Double.MAX_VALUE;
		for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0D), e -> e != f_150163_ && e.m_6084_())) {
			Optional<Vec3> at = e.m_20191_().m_82400_(0.3D).m_82371_(from, to);
			if (at.isPresent() && from.m_82557_(at.get()) < best) {
				best = from.m_82557_(at.get());
				hit = new EntityHitResult(e, at.get());
			}
		}
		if (hit.m_6662_() != HitResult.Type.MISS) {
			ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
			MinecraftForge.EVENT_BUS.post(event);
			ProjectileImpactEvent.ImpactResult result = event.getImpactResult();
			if (result == ProjectileImpactEvent.ImpactResult.SKIP_ENTITY && hit instanceof EntityHitResult)
				hit = null;
			else if (result == ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE)
				m_146870_();
			else
				m_6532_(hit);
		}
		Vec3 v = m_20184_();
		m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
		m_20334_(v.f_82479_ * 0.99D, v.f_82480_ * 0.99D - (m_20068_() ? 0.0D : 0.05D), v.f_82481_ * 0.99D);
	}

	protected void m_6532_(HitResult hit) {
		if (hit instanceof EntityHitResult entityHit)
			m_5790_(entityHit);
		m_146870_();
	}

	// Arrow-like damage: twice the speed, rounded up.
	protected void m_5790_(EntityHitResult hit) {
		hit.m_82443_().m_6469_(m_269291_().m_269390_(this, f_150163_), (float) Math.ceil(m_20184_().m_82553_() * 2.0D));
	}
}
