// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.platform;

import net.minecraft.client.renderer.texture.AbstractTexture;

public class GlStateManager {
	public static AbstractTexture boundTexture;

	static NativeImage boundImage() {
		return boundTexture == null ? null : boundTexture.uploaded;
	}

	// Answers GL_TEXTURE_WIDTH (4096) and GL_TEXTURE_HEIGHT (4097) of level 0 from the bound texture.
	public static int _getTexLevelParameter(int target, int level, int name) {
		NativeImage image = boundImage();
		if (image == null || level != 0) {
			return 0;
		}
		return name == 4096 ? image.m_84982_() : name == 4097 ? image.m_85084_() : 0;
	}
}
