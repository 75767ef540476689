// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class User {
	private final String name;
	private final UUID id;

	// Offline account: the id is derived from the name the way an offline server does.
	public User(String name) {
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public GameProfile m_92548_() {
		return new GameProfile(id, name);
	}
}
