// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

public abstract class AbstractTexture implements AutoCloseable {
	// What GL holds for this texture: set by uploads, read back by NativeImage.m_85045_.
	public NativeImage uploaded;

	public void m_117966_() {
		GlStateManager.boundTexture = this;
	}

	public void close() {
		if (uploaded != null) {
			uploaded.close();
			uploaded = null;
		}
		if (GlStateManager.boundTexture == this) {
			GlStateManager.boundTexture = null;
		}
	}
}
