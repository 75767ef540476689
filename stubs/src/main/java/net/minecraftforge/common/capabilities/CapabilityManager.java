// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public enum CapabilityManager {
	INSTANCE;

	private final Map<String, Capability<?>> providers = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static <T> Capability<T> get(CapabilityToken<T> type) {
		return (Capability<T>) INSTANCE.get(type.getType());
	}

	synchronized Capability<?> get(String name) {
		return providers.computeIfAbsent(name, Capability::new);
	}
}
