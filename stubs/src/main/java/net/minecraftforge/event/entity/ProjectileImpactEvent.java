// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

public class ProjectileImpactEvent extends EntityEvent {
	private final Projectile projectile;
	private ImpactResult result = ImpactResult.DEFAULT;

	/**
	 * Unlike Forge, this stub drops the ray; Forge keeps it.
	 */
	public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
		super(projectile);
		this.projectile = projectile;
	}

	public Projectile getProjectile() {
		return projectile;
	}

	public void setImpactResult(ImpactResult newResult) {
		result = newResult;
	}

	public enum ImpactResult {
		DEFAULT, SKIP_ENTITY
	}
}
