// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

// The damage type is reduced to its message id.
public class DamageSource {
	private final String msgId;
	private final Entity f_268596_;
	private final Entity f_268544_;

	public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
		this.msgId = msgId;
		f_268596_ = directEntity;
		f_268544_ = causingEntity;
	}

	public Entity m_7640_() {
		return f_268596_;
	}

	public Entity m_7639_() {
		return f_268544_;
	}

	public String m_19385_() {
		return msgId;
	}
}
