// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class OutlineBufferSource implements MultiBufferSource {
	public final MultiBufferSource.BufferSource f_109902_ = new MultiBufferSource.BufferSource();
	public int red = 255, green = 255, blue = 255, alpha = 255;

	public VertexConsumer m_6299_(RenderType type) {
		// Returns the plain buffer; Minecraft wraps it with the outline color.
		return f_109902_.m_6299_(type);
	}

	public void m_109929_(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void m_109928_() {
		f_109902_.m_109911_();
	}
}
