// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
	private PlayerInfo f_108546_;

	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		// Starts at the block origin with yaw 0, where Minecraft uses the level's shared spawn
		// position and angle.
		super(level, BlockPos.f_121853_, 0.0F, profile);
	}

	protected PlayerInfo m_108555_() {
		ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
		if (f_108546_ == null && connection != null)
			f_108546_ = connection.m_104949_(m_20148_());
		return f_108546_;
	}

	public ResourceLocation m_108560_() {
		PlayerInfo info = m_108555_();
		return info == null ? PlayerInfo.defaultSkin(m_20148_()) : info.m_105337_();
	}

	public String m_108564_() {
		PlayerInfo info = m_108555_();
		return info == null ? PlayerInfo.defaultSkinModel(m_20148_()) : info.m_105336_();
	}
}
