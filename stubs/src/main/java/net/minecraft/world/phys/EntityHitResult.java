// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
	private final Entity f_82437_;

	public EntityHitResult(Entity entity, Vec3 location) {
		super(location);
		f_82437_ = entity;
	}

	public Entity m_82443_() {
		return f_82437_;
	}

	public Type m_6662_() {
		return Type.ENTITY;
	}
}
