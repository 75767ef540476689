// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code. Holds the client copies of entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

public class ClientLevel extends net.minecraft.world.level.Level {
	public final ClientPacketListener f_104561_;

	public ClientLevel(ClientPacketListener connection) {
		this.f_104561_ = connection;
	}

	// Adds (or replaces) the client copy of the entity with this id.
	public void m_104627_(int id, Entity entity) {
		m_104739_(id, Entity.RemovalReason.DISCARDED);
		entity.m_20234_(id);
		entities.add(entity);
	}

	public void m_104739_(int id, Entity.RemovalReason reason) {
		Entity entity = m_6815_(id);
		if (entity != null) {
			entity.m_142687_(reason);
			entities.remove(entity);
		}
	}

	public Iterable<Entity> m_104735_() {
		return List.copyOf(entities);
	}

	@Override
	public List<AbstractClientPlayer> m_6907_() {
		List<AbstractClientPlayer> players = new ArrayList<>();
		for (Entity entity : entities)
			if (entity instanceof AbstractClientPlayer player)
				players.add(player);
		return players;
	}
}
