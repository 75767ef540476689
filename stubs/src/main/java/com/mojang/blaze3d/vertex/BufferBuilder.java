// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.vertex;

// A device: counts finished vertices and keeps the last one's position, color and light.
public class BufferBuilder implements VertexConsumer {
	public int count;
	public double x, y, z;
	public int color;
	public int light;

	public VertexConsumer m_5483_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
		color = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
		return this;
	}

	public VertexConsumer m_7421_(float u, float v) {
		return this;
	}

	public VertexConsumer m_7122_(int u, int v) {
		return this;
	}

	public VertexConsumer m_7120_(int u, int v) {
		light = u | v << 16;
		return this;
	}

	public VertexConsumer m_5601_(float x, float y, float z) {
		return this;
	}

	public void m_5752_() {
		count++;
	}
}
