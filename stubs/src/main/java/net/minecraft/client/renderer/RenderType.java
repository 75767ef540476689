// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

// One instance per name and texture, as Minecraft memoizes them.
public class RenderType {
	private static final Map<List<Object>, RenderType> TYPES = new ConcurrentHashMap<>();
	public final String name;
	public final ResourceLocation texture;

	private RenderType(String name, ResourceLocation texture) {
		this.name = name;
		this.texture = texture;
	}

	private static RenderType of(String name, ResourceLocation texture) {
		return TYPES.computeIfAbsent(Arrays.asList(name, texture), key -> new RenderType(name, texture));
	}

	public static RenderType m_110502_() {
		return of("lightning", null);
	}

	public static RenderType m_110458_(ResourceLocation texture) {
		return of("entity_cutout_no_cull", texture);
	}

	public String toString() {
		return texture == null ? name : name + "[" + texture + "]";
	}
}
