// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;

public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);

	// A device: one counting buffer per render type; a batch end adds its vertices to drawn and
	// keeps the texture the type's location resolved to at that moment.
	class BufferSource implements MultiBufferSource {
		public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
		public final Map<RenderType, Integer> drawn = new LinkedHashMap<>();
		public final Map<RenderType, AbstractTexture> drawnTextures = new HashMap<>();
		public int batches;

		public VertexConsumer m_6299_(RenderType type) {
			return buffers.computeIfAbsent(type, key -> new BufferBuilder());
		}

		public void m_109911_() {
			for (RenderType type : buffers.keySet()) {
				m_109912_(type);
			}
		}

		public void m_109912_(RenderType type) {
			BufferBuilder buffer = buffers.get(type);
			if (buffer == null || buffer.count == 0) {
				return;
			}
			drawn.merge(type, buffer.count, Integer::sum);
			if (type.texture != null) {
				drawnTextures.put(type, Minecraft.m_91087_().m_91097_().m_118506_(type.texture));
			}
			buffer.count = 0;
			batches++;
		}
	}
}
