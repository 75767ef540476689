// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only the player and zombie types exist here, and the zombie type builds a plain Mob, unlike the
 * real Zombie class.
 */
public class EntityType<T extends Entity> {
	public static final EntityType<Player> f_20532_ = new EntityType<>(null, EntityDimensions.m_20395_(0.6F, 1.8F), "player");
	public static final EntityType<Mob> f_20501_ = new EntityType<>(Mob::new, EntityDimensions.m_20395_(0.6F, 1.95F), "zombie");
	private final EntityFactory<T> f_20535_;
	private final EntityDimensions f_20541_;
	private final String id;

	public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String id) {
		f_20535_ = factory;
		f_20541_ = dimensions;
		this.id = id;
	}

	public T m_20615_(Level level) {
		return f_20535_ == null ? null : f_20535_.m_20721_(this, level);
	}

	public EntityDimensions m_20680_() {
		return f_20541_;
	}

	public String m_20675_() {
		return "entity.minecraft." + id;
	}

	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level);
	}
}
