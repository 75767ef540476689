// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ServerChatEvent extends net.minecraftforge.eventbus.api.Event {
	private final ServerPlayer player;
	private final String username;
	private final String rawText;
	/**
	 * No setter here, unlike Forge, where setMessage replaces the message sent.
	 */
	private Component message;

	public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
		this.player = player;
		this.username = player.m_36316_().getName();
		this.rawText = rawText;
		this.message = message;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public String getUsername() {
		return username;
	}

	public String getRawText() {
		return rawText;
	}

	public Component getMessage() {
		return message;
	}
}
