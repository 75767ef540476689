// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

public class PostChain {
	public int processed;
	public float lastPartialTick;

	public void m_110023_(float partialTick) {
		processed++;
		lastPartialTick = partialTick;
	}
}
