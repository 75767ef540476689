// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer f_8548_;
	private BlockPos spawnPos = BlockPos.f_121853_;

	public ServerLevel(MinecraftServer server) {
		f_8548_ = server;
	}

	@Override
	public MinecraftServer m_7654_() {
		return f_8548_;
	}

	@Override
	public List<ServerPlayer> m_6907_() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity e : entities)
			if (e instanceof ServerPlayer p && !e.m_213877_())
				players.add(p);
		return players;
	}

	public Iterable<Entity> m_8583_() {
		return entities;
	}

	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Only adds to a particle counter and returns the count of live players, while Minecraft
		// sends the particles to each player in range and counts those.
		particleCount += Math.max(1, count);
		return m_6907_().size();
	}

	public BlockPos m_220360_() {
		return spawnPos;
	}

	public void m_8733_(BlockPos pos, float angle) {
		// The angle is ignored in this stub, unlike Minecraft, which stores it.
		spawnPos = pos;
	}

	public void m_8834_(ServerPlayer player) {
		m_7967_(player);
	}

	public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
		player.m_142687_(reason);
		entities.remove(player);
	}

	// Ticks every entity (players too: there is no connection to tick them), then drops removed ones.
	public void m_8793_(BooleanSupplier hasTimeLeft) {
		gameTime++;
		for (Entity e : new ArrayList<>(entities))
			if (!e.m_213877_())
				m_8647_(e);
		entities.removeIf(Entity::m_213877_);
	}

	public void m_8647_(Entity entity) {
		entity.m_146867_();
		entity.f_19797_++;
		entity.m_8119_();
	}
}
