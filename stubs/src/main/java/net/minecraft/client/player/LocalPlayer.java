// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
	public final ClientPacketListener f_108617_;
	public final List<String> receivedMessages = new ArrayList<>();

	// Stand-in simplification: the profile is the Minecraft user's, the connection the level's.
	public LocalPlayer(Minecraft minecraft, ClientLevel level) {
		super(level, minecraft.m_91094_().m_92548_());
		this.f_108617_ = level.f_104561_;
	}

	@Override
	public void m_5661_(Component message, boolean actionBar) {
		String line = (actionBar ? "[actionbar] " : "[chat] ") + message.getString();
		receivedMessages.add(line);
		System.out.println(line);
	}
}
