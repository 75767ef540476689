// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

// Pixels are ints in Minecraft's RGBA memory order read as ABGR: alpha high byte, red low byte.
public final class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private int[] pixels;

	/**
	 * useCalloc is ignored and pixels always start zeroed, whereas Minecraft's NativeImage leaves
	 * its memory uninitialized when it is false.
	 */
	public NativeImage(int width, int height, boolean useCalloc) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static NativeImage m_85058_(InputStream stream) throws IOException {
		BufferedImage source = ImageIO.read(stream);
		if (source == null) {
			throw new IOException("Could not load image: not a supported image");
		}
		NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), false);
		for (int y = 0; y < image.height; y++) {
			for (int x = 0; x < image.width; x++) {
				int argb = source.getRGB(x, y);
				image.pixels[y * image.width + x] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
			}
		}
		return image;
	}

	public int m_84982_() {
		return width;
	}

	public int m_85084_() {
		return height;
	}

	public int m_84985_(int x, int y) {
		return allocated()[index(x, y)];
	}

	public void m_84988_(int x, int y, int abgr) {
		allocated()[index(x, y)] = abgr;
	}

	public void m_85054_(NativeImage other) {
		int[] target = allocated();
		int[] source = other.allocated();
		for (int y = 0; y < Math.min(height, other.height); y++) {
			System.arraycopy(source, y * other.width, target, y * width, Math.min(width, other.width));
		}
	}

	// Reads back the bound texture's uploaded pixels, as GL would.
	public void m_85045_(int level, boolean opaque) {
		NativeImage uploaded = GlStateManager.boundImage();
		if (uploaded != null) {
			m_85054_(uploaded);
		}
		if (opaque) {
			int[] target = allocated();
			for (int i = 0; i < target.length; i++) {
				target[i] |= 0xFF000000;
			}
		}
	}

	private int index(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
		}
		return y * width + x;
	}

	private int[] allocated() {
		if (pixels == null) {
			throw new IllegalStateException("Image is not allocated.");
		}
		return pixels;
	}

	public void close() {
		pixels = null;
	}
}
