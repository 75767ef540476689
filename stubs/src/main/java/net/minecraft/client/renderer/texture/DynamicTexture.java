// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
	private NativeImage f_117977_;
	public int uploads;

	public DynamicTexture(NativeImage pixels) {
		f_117977_ = pixels;
		m_117985_();
	}

	public void m_117985_() {
		if (f_117977_ == null) {
			return;
		}
		m_117966_();
		// In place of GL, this stub copies the pixels into uploaded and counts uploads.
		if (uploaded == null || uploaded.m_84982_() != f_117977_.m_84982_() || uploaded.m_85084_() != f_117977_.m_85084_()) {
			uploaded = new NativeImage(f_117977_.m_84982_(), f_117977_.m_85084_(), true);
		}
		uploaded.m_85054_(f_117977_);
		uploads++;
	}

	public NativeImage m_117991_() {
		return f_117977_;
	}

	public void close() {
		if (f_117977_ != null) {
			f_117977_.close();
			f_117977_ = null;
		}
		super.close();
	}
}
