// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}
}
