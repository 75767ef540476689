// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer f_11195_;
	private final List<ServerPlayer> f_11196_ = new ArrayList<>();

	public PlayerList(MinecraftServer server) {
		f_11195_ = server;
	}

	public List<ServerPlayer> m_11314_() {
		return f_11196_;
	}

	public ServerPlayer m_11259_(UUID id) {
		for (ServerPlayer p : f_11196_)
			if (p.m_20148_().equals(id))
				return p;
		return null;
	}

	// Login without a connection (stand-in of placeNewPlayer).
	public void placeNewPlayer(ServerPlayer player) {
		f_11196_.add(player);
		player.m_284548_().m_8834_(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void m_11286_(ServerPlayer player) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
		f_11196_.remove(player);
	}

	public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
		f_11196_.remove(old);
		old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
		// The new player always goes to this level's shared spawn here, while Minecraft first
		// tries the player's own respawn point and dimension.
		ServerLevel level = f_11195_.m_129783_();
		ServerPlayer player = new ServerPlayer(f_11195_, level, old.m_36316_());
		player.m_20234_(old.m_19879_());
		player.m_9015_(old, keepEverything);
		level.m_8834_(player);
		f_11196_.add(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
		return player;
	}

	public void m_240416_(Component message, boolean overlay) {
		for (ServerPlayer p : f_11196_)
			p.m_240418_(message, overlay);
	}
}
