// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Minecraft stores typed tags and compares by contents; this stub wraps raw values and keeps
 * Object identity equality.
 */
public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	private record Value(Object value) implements Tag {
		@Override
		public Tag m_6426_() {
			return this;
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}

	public Tag m_128365_(String key, Tag value) {
		return tags.put(key, value);
	}

	public void m_128405_(String key, int value) {
		tags.put(key, new Value(value));
	}

	public void m_128356_(String key, long value) {
		tags.put(key, new Value(value));
	}

	public void m_128347_(String key, double value) {
		tags.put(key, new Value(value));
	}

	public void m_128359_(String key, String value) {
		tags.put(key, new Value(value));
	}

	public void m_128379_(String key, boolean value) {
		tags.put(key, new Value((byte) (value ? 1 : 0)));
	}

	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	public void m_128473_(String key) {
		tags.remove(key);
	}

	private Number number(String key) {
		return tags.get(key) instanceof Value v && v.value instanceof Number n ? n : 0;
	}

	public int m_128451_(String key) {
		return number(key).intValue();
	}

	public long m_128454_(String key) {
		return number(key).longValue();
	}

	public double m_128459_(String key) {
		return number(key).doubleValue();
	}

	public boolean m_128471_(String key) {
		return number(key).byteValue() != 0;
	}

	public String m_128461_(String key) {
		return tags.get(key) instanceof Value v && v.value instanceof String s ? s : "";
	}

	public CompoundTag m_128469_(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
		return copy;
	}

	@Override
	public String toString() {
		// Minecraft prints SNBT like {a:1}; this stub prints {a=1}.
		return tags.toString();
	}
}
