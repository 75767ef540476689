// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	/**
	 * A list that keeps every mapping made, duplicate names too, where Minecraft keeps a private
	 * map by name.
	 */
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final String name;
	private final InputConstants.Key key;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this(name, InputConstants.Type.KEYSYM, keyCode, category);
	}

	/**
	 * The category is dropped here; Minecraft's mapping stores it.
	 */
	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.key = type.m_84895_(keyCode);
		ALL.add(this);
	}

	public static void m_90835_(InputConstants.Key key) {
		for (KeyMapping mapping : List.copyOf(ALL))
			if (mapping.key == key)
				++mapping.clickCount;
	}

	public static void m_90837_(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : List.copyOf(ALL))
			if (mapping.key == key)
				mapping.m_7249_(down);
	}

	public static void m_90829_() {
		long window = Minecraft.m_91087_().m_91268_().m_85439_();
		for (KeyMapping mapping : List.copyOf(ALL))
			if (mapping.key.m_84868_() == InputConstants.Type.KEYSYM && mapping.key != InputConstants.f_84822_)
				mapping.m_7249_(InputConstants.m_84830_(window, mapping.key.m_84873_()));
	}

	public static void m_90855_() {
		for (KeyMapping mapping : List.copyOf(ALL)) {
			mapping.clickCount = 0;
			mapping.m_7249_(false);
		}
	}

	public boolean m_90857_() {
		return isDown;
	}

	public boolean m_90859_() {
		if (clickCount == 0)
			return false;
		--clickCount;
		return true;
	}

	public void m_7249_(boolean down) {
		isDown = down;
	}

	public String m_90860_() {
		return name;
	}

	public InputConstants.Key getKey() {
		return key;
	}
}
