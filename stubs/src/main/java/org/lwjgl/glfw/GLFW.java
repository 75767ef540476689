// Stand-in of GLFW for running the mod here: not the host's code.
package org.lwjgl.glfw;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GLFW {
	public static final int GLFW_RELEASE = 0;
	public static final int GLFW_PRESS = 1;
	private static final Set<Integer> KEYS_DOWN = ConcurrentHashMap.newKeySet();

	public static int glfwGetKey(long window, int key) {
		return KEYS_DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
	}

	// Stand-in keyboard device: what the physical keyboard holds.
	public static void setKeyDown(int key, boolean down) {
		if (down)
			KEYS_DOWN.add(key);
		else
			KEYS_DOWN.remove(key);
	}
}
