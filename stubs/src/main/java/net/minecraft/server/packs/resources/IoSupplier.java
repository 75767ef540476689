// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
	T m_247737_() throws IOException;
}
