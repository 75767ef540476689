// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.multiplayer;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
	private static final String[] DEFAULT_SKINS = { "alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri" };
	private final GameProfile f_105298_;
	private final Map<MinecraftProfileTexture.Type, ResourceLocation> f_105299_ = new EnumMap<>(MinecraftProfileTexture.Type.class);
	private String f_105303_;

	public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) {
		this.f_105298_ = profile;
	}

	public GameProfile m_105312_() {
		return f_105298_;
	}

	public ResourceLocation m_105337_() {
		// The texture map is never filled in this stub, so this always gives the default skin;
		// Minecraft first requests the profile's skin textures.
		ResourceLocation skin = f_105299_.get(MinecraftProfileTexture.Type.SKIN);
		return skin != null ? skin : defaultSkin(f_105298_.getId());
	}

	public String m_105336_() {
		return f_105303_ != null ? f_105303_ : defaultSkinModel(f_105298_.getId());
	}

	// DefaultPlayerSkin: nine slim then nine wide skins, picked by the id's hash.
	public static ResourceLocation defaultSkin(UUID id) {
		int index = Math.floorMod(id.hashCode(), 18);
		return new ResourceLocation("textures/entity/player/" + (index < 9 ? "slim/" : "wide/") + DEFAULT_SKINS[index % 9] + ".png");
	}

	public static String defaultSkinModel(UUID id) {
		return Math.floorMod(id.hashCode(), 18) < 9 ? "slim" : "default";
	}
}
