// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
	private final Map<ResourceLocation, AbstractTexture> f_118468_ = new HashMap<>();
	private final Map<String, Integer> f_118470_ = new HashMap<>();
	private final ResourceManager f_118471_;

	public TextureManager(ResourceManager resourceManager) {
		f_118471_ = resourceManager;
	}

	public void m_118495_(ResourceLocation location, AbstractTexture texture) {
		AbstractTexture old = f_118468_.put(location, texture);
		if (old != null && old != texture) {
			old.close();
		}
	}

	// Unknown locations are loaded from the resources; a missing file leaves a texture with no pixels.
	public AbstractTexture m_118506_(ResourceLocation location) {
		AbstractTexture texture = f_118468_.get(location);
		if (texture == null) {
			SimpleTexture loaded = new SimpleTexture(location);
			try {
				loaded.m_6704_(f_118471_);
			} catch (IOException | RuntimeException ignored) {
			}
			m_118495_(location, loaded);
			texture = loaded;
		}
		return texture;
	}

	// Forgets the location and closes its texture.
	public void m_118513_(ResourceLocation location) {
		AbstractTexture texture = f_118468_.remove(location);
		if (texture != null) {
			texture.close();
		}
	}

	public ResourceLocation m_118490_(String name, DynamicTexture texture) {
		int id = f_118470_.merge(name, 1, Integer::sum);
		ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + id);
		m_118495_(location, texture);
		return location;
	}
}
