// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

// No connection: messages are printed and kept; game mode and op level are plain fields.
public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	public final List<String> receivedMessages = new ArrayList<>();
	private GameType gameType = GameType.SURVIVAL;
	private int permissionLevel;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, level.m_220360_(), 0.0F, profile);
		f_8924_ = server;
	}

	public ServerLevel m_284548_() {
		return (ServerLevel) m_9236_();
	}

	public void m_240418_(Component message, boolean overlay) {
		String line = (overlay ? "[actionbar] " : "[chat] ") + message.getString();
		System.out.println(line);
		receivedMessages.add(line);
	}

	public void m_213846_(Component message) {
		m_240418_(message, false);
	}

	@Override
	public void m_5661_(Component message, boolean actionBar) {
		m_240418_(message, actionBar);
	}

	public boolean m_143403_(GameType type) {
		// Forge posts a game mode change event here that can cancel or alter the switch, but this
		// stub posts none.
		if (type == gameType)
			return false;
		gameType = type;
		type.m_46398_(m_150110_());
		m_6885_();
		return true;
	}

	@Override
	public boolean m_7500_() {
		return gameType == GameType.CREATIVE;
	}

	@Override
	public boolean m_5833_() {
		return gameType == GameType.SPECTATOR;
	}

	public void setPermissionLevel(int level) {
		permissionLevel = level;
	}

	@Override
	public int m_8088_() {
		return permissionLevel;
	}

	// Forge copies only the "PlayerPersisted" part of the persistent data, then posts PlayerEvent.Clone.
	public void m_9015_(ServerPlayer that, boolean keepEverything) {
		if (that.getPersistentData().m_128441_("PlayerPersisted"))
			getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted"));
		// Only health carries over here, while Minecraft also copies inventory, experience and
		// food.
		if (keepEverything)
			m_21153_(that.m_21223_());
		permissionLevel = that.permissionLevel;
		m_143403_(that.gameType);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
	}
}
