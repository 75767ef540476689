// Stand-in of Authlib for running the mod here: not the host's code.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
	private final String url;
	private final Map<String, String> metadata;

	public MinecraftProfileTexture(String url, Map<String, String> metadata) {
		this.url = url;
		this.metadata = metadata;
	}

	public String getUrl() {
		return url;
	}

	public String getMetadata(String key) {
		return metadata == null ? null : metadata.get(key);
	}

	public String getHash() {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public enum Type { SKIN, CAPE, ELYTRA }
}
