// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
	public int writeBinds;

	public void m_83947_(boolean setViewport) {
		writeBinds++;
	}
}
