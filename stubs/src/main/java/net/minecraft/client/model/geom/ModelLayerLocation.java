// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayerLocation {
	private final ResourceLocation f_171117_;
	private final String f_171118_;

	public ModelLayerLocation(ResourceLocation model, String layer) {
		f_171117_ = model;
		f_171118_ = layer;
	}

	public String toString() {
		return f_171117_ + "#" + f_171118_;
	}
}
