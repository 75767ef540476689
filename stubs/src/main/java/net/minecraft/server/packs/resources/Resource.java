// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
	private final IoSupplier<InputStream> f_215496_;

	public Resource(IoSupplier<InputStream> streamSupplier) {
		f_215496_ = streamSupplier;
	}

	public InputStream m_215507_() throws IOException {
		return f_215496_.m_247737_();
	}
}
