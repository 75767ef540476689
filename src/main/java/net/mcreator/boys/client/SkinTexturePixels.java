/*
 * Finds the pixel data behind a texture location by trying three sources in order: the resource
 * manager's file, the in-memory image of a DynamicTexture, and a readback of the uploaded texture.
 * Each path gives either a new image the caller owns or null, so read returns null only when all
 * three fail.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class SkinTexturePixels {
	private SkinTexturePixels() {
	}

	public static NativeImage read(ResourceLocation texture) {
		NativeImage resourceImage = readResource(texture);
		if (resourceImage != null) {
			return resourceImage;
		}

		NativeImage dynamicImage = readDynamicTexture(texture);
		if (dynamicImage != null) {
			return dynamicImage;
		}

		return readUploadedTexture(texture);
	}

	/**
	 * Accepts images at least 64 wide and 32 high, so both 64x32 and 64x64 skins pass.
	 */
	public static boolean isSkinLike(NativeImage image) {
		return image != null && image.m_84982_() >= 64 && image.m_85084_() >= 32;
	}

	public static NativeImage copyImage(NativeImage image) {
		NativeImage copy = new NativeImage(image.m_84982_(), image.m_85084_(), true);
		for (int y = 0; y < image.m_85084_(); y++) {
			for (int x = 0; x < image.m_84982_(); x++) {
				copy.m_84988_(x, y, image.m_84985_(x, y));
			}
		}
		return copy;
	}

	private static NativeImage readResource(ResourceLocation texture) {
		// An IOException while decoding falls through to null, which lets read try the next
		// source.
		Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(texture);
		if (resource.isPresent()) {
			try (InputStream stream = resource.get().m_215507_()) {
				return NativeImage.m_85058_(stream);
			} catch (IOException ignored) {
			}
		}
		return null;
	}

	private static NativeImage readDynamicTexture(ResourceLocation texture) {
		try {
			AbstractTexture abstractTexture = Minecraft.m_91087_().m_91097_().m_118506_(texture);
			// The image is copied so the caller can close it without touching the live texture.
			if (abstractTexture instanceof DynamicTexture dynamicTexture && dynamicTexture.m_117991_() != null) {
				return copyImage(dynamicTexture.m_117991_());
			}
		} catch (RuntimeException ignored) {
		}
		return null;
	}

	// Reads the texture back from the GPU; only possible on the render thread
	private static NativeImage readUploadedTexture(ResourceLocation texture) {
		// Off the render thread, null is returned before the texture is touched.
		if (!RenderSystem.isOnRenderThreadOrInit()) {
			return null;
		}

		try {
			AbstractTexture abstractTexture = Minecraft.m_91087_().m_91097_().m_118506_(texture);
			abstractTexture.m_117966_();
			int width = GlStateManager._getTexLevelParameter(3553, 0, 4096);
			int height = GlStateManager._getTexLevelParameter(3553, 0, 4097);
			// Sizes outside 1–4096 in either direction are rejected before any image is allocated.
			if (width <= 0 || height <= 0 || width > 4096 || height > 4096) {
				return null;
			}

			NativeImage image = new NativeImage(width, height, true);
			image.m_85045_(0, false);
			return image;
		} catch (RuntimeException ignored) {
			return null;
		}
	}
}
