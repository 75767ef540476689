package com.mojang.blaze3d.pipeline;

// Stand-in of Blaze3D for running the mod here: not the host's code.
public class RenderTarget {
	public int writeBinds;

	public void m_83947_(boolean setViewport) {
		writeBinds++;
	}
}
