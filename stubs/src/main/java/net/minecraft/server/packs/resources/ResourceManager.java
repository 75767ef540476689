// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
	Optional<Resource> m_213713_(ResourceLocation id);
}
