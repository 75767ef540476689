// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
	}

	private volatile List<Listener> listeners = List.of();

	private synchronized void add(Listener listener) {
		List<Listener> list = new ArrayList<>(listeners);
		list.add(listener);
		list.sort(Comparator.comparing(Listener::priority));
		listeners = list;
	}

	@Override
	public void register(Object target) {
		boolean isClass = target instanceof Class<?>;
		for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
				if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass)
					continue;
				if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
					throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation but does not take one Event argument");
				Type param = method.getGenericParameterTypes()[0];
				Type generic = null;
				if (param instanceof ParameterizedType p && GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0]) && !(p.getActualTypeArguments()[0] instanceof java.lang.reflect.WildcardType))
					generic = p.getActualTypeArguments()[0] instanceof ParameterizedType inner ? inner.getRawType() : p.getActualTypeArguments()[0];
				method.setAccessible(true);
				Object instance = isClass ? null : target;
				add(new Listener(sub.priority(), sub.receiveCanceled(), method.getParameterTypes()[0], generic, event -> invoke(method, instance, event)));
			}
		}
	}

	private static void invoke(Method method, Object instance, Event event) {
		try {
			method.invoke(instance, event);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException r)
				throw r;
			if (e.getCause() instanceof Error err)
				throw err;
			// A checked exception thrown by a listener comes out wrapped in a RuntimeException
			// here, while Forge's generated listeners let it pass unwrapped.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
		add(new Listener(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer));
	}

	@Override
	public boolean post(Event event) {
		for (Listener listener : listeners) {
			if (!listener.type.isInstance(event) || event.isCanceled() && !listener.receiveCanceled)
				continue;
			if (listener.generic != null && (!(event instanceof GenericEvent<?> g) || g.getGenericType() != listener.generic))
				continue;
			listener.call.accept(event);
		}
		return event.isCanceled();
	}
}
