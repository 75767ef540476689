// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.platform;

public final class Window {
	private final long handle = 1L;
	private final int width = 854;
	private final int height = 480;
	private final double guiScale = 2.0D;

	public long m_85439_() {
		return handle;
	}

	public double m_85449_() {
		return guiScale;
	}

	public int m_85445_() {
		return (int) Math.ceil(width / guiScale);
	}

	public int m_85446_() {
		return (int) Math.ceil(height / guiScale);
	}
}
