// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
	String getType() {
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return ((Class<?>) (type instanceof ParameterizedType p ? p.getRawType() : type)).getName();
	}
}
