// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
	private final ResourceKey<Registry<V>> key;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
	private final Map<ResourceLocation, ResourceKey<V>> resourceKeys = new HashMap<>();

	private ForgeRegistry(ResourceKey<Registry<V>> key) {
		this.key = key;
	}

	// The registry behind a registry key, made on first use.
	@SuppressWarnings("unchecked")
	public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
		return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(), k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
	}

	public static synchronized List<ForgeRegistry<?>> all() {
		return new ArrayList<>(REGISTRIES.values());
	}

	@Override
	public ResourceKey<Registry<V>> getRegistryKey() {
		return key;
	}

	// Interned, as the game's keys are, so the keys of one entry are the same object.
	public synchronized ResourceKey<V> key(ResourceLocation name) {
		return resourceKeys.computeIfAbsent(name, n -> ResourceKey.m_135785_(key, n));
	}

	public Optional<ResourceKey<V>> getResourceKey(V value) {
		ResourceLocation name = getKey(value);
		return name == null ? Optional.empty() : Optional.of(key(name));
	}

	@Override
	public synchronized void register(ResourceLocation name, V value) {
		V old = values.put(name, value);
		if (old != null)
			keys.remove(old);
		keys.put(value, name);
	}

	@Override
	public synchronized boolean containsKey(ResourceLocation name) {
		return values.containsKey(name);
	}

	@Override
	public synchronized V getValue(ResourceLocation name) {
		// An unknown name gives null here, unlike Forge, which gives the registry's default, such
		// as air for blocks.
		return values.get(name);
	}

	@Override
	public synchronized ResourceLocation getKey(V value) {
		return keys.get(value);
	}

	@Override
	public synchronized Collection<V> getValues() {
		return List.copyOf(values.values());
	}
}
