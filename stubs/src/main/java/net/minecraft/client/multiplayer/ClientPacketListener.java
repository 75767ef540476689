// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

public class ClientPacketListener {
	private final Map<UUID, PlayerInfo> f_104896_ = new ConcurrentHashMap<>();

	public PlayerInfo m_104949_(UUID id) {
		return f_104896_.get(id);
	}

	// Stand-in for the player-info update packet: a player joined (the launcher calls it) or left.
	public PlayerInfo addPlayer(GameProfile profile) {
		return f_104896_.computeIfAbsent(profile.getId(), id -> new PlayerInfo(profile, false));
	}

	public void removePlayer(UUID id) {
		f_104896_.remove(id);
	}
}
