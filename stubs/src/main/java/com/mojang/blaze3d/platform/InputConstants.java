// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
	public static final int KEY_H = 72;
	public static final int MOUSE_BUTTON_RIGHT = 1;
	public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

	public static boolean m_84830_(long window, int key) {
		return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
	}

	public static Key m_84827_(int keyCode, int scanCode) {
		return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
	}

	public enum Type {
		KEYSYM, SCANCODE, MOUSE;

		private final Map<Integer, Key> keys = new HashMap<>();

		public Key m_84895_(int value) {
			return keys.computeIfAbsent(value, v -> new Key(this, v));
		}
	}

	public static final class Key {
		private final Type type;
		private final int value;

		private Key(Type type, int value) {
			this.type = type;
			this.value = value;
		}

		public Type m_84868_() {
			return type;
		}

		public int m_84873_() {
			return value;
		}

		/**
		 * Gives type and value, such as KEYSYM:72, whereas Minecraft's Key returns its translation
		 * name.
		 */
		@Override
		public String toString() {
			return type + ":" + value;
		}
	}
}
