// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

public class RenderBuffers {
	private final MultiBufferSource.BufferSource f_110094_ = new MultiBufferSource.BufferSource();
	private final OutlineBufferSource f_110097_ = new OutlineBufferSource();

	public MultiBufferSource.BufferSource m_110104_() {
		return f_110094_;
	}

	public OutlineBufferSource m_110109_() {
		return f_110097_;
	}
}
