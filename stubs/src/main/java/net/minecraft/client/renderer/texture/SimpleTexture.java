// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
	protected final ResourceLocation f_118129_;

	public SimpleTexture(ResourceLocation location) {
		f_118129_ = location;
	}

	public void m_6704_(ResourceManager resourceManager) throws IOException {
		try (InputStream stream = resourceManager.m_213713_(f_118129_)
				.orElseThrow(() -> new FileNotFoundException(String.valueOf(f_118129_))).m_215507_()) {
			// Minecraft uploads this image to GL; this stub only keeps it decoded.
			uploaded = NativeImage.m_85058_(stream);
		}
	}
}
