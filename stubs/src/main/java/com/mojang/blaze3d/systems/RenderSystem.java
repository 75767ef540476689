// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.systems;

// A device: keeps the last state set.
public class RenderSystem {
	private static Thread renderThread;
	public static boolean blend;
	public static boolean defaultBlendFunc;
	public static boolean depthTest = true;
	public static boolean depthMask = true;

	public static boolean isOnRenderThreadOrInit() {
		return renderThread == null || renderThread == Thread.currentThread();
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	public static void defaultBlendFunc() {
		defaultBlendFunc = true;
	}

	public static void enableDepthTest() {
		depthTest = true;
	}

	public static void disableDepthTest() {
		depthTest = false;
	}

	public static void depthMask(boolean mask) {
		depthMask = mask;
	}
}
