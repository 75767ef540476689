/*
 * Round-trip test for every message on BoysMod.PACKET_HANDLER. It reads SimpleChannel's private
 * codecs map by reflection and checks the registration count. Each message is built from its first
 * constructor that does not take a buffer, filled with generated values, encoded, and then
 * decoded. The test requires that no bytes are left unread, and that the decoded copy matches the
 * original in all instance fields, compared recursively as strings.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;

class ChannelRulesTest {
	private int n;

	@Test
	@SuppressWarnings("unchecked")
	void everyRegisteredMessageDecodesToWhatWasEncoded() throws Exception {
		// Starting the game is what runs the setup handlers that register the messages.
		Game.start();
		Field codecsField = SimpleChannel.class.getDeclaredField("codecs");
		codecsField.setAccessible(true);
		Map<Class<?>, Object> codecs = (Map<Class<?>, Object>) codecsField.get(BoysMod.PACKET_HANDLER);
		// This count must change whenever a message class is added or removed.
		assertEquals(24, codecs.size());
		// Two passes shift every generated value by one, so each boolean takes both values across
		// the runs.
		for (int start = 1; start <= 2; start++)
			for (Map.Entry<Class<?>, Object> codec : codecs.entrySet()) {
				n = start;
				Constructor<?> make = Arrays.stream(codec.getKey().getConstructors())
						.filter(c -> c.getParameterCount() == 0 || c.getParameterTypes()[0] != FriendlyByteBuf.class).findFirst().orElseThrow();
				Object message = make.newInstance(Arrays.stream(make.getParameterTypes()).map(this::value).toArray());
				FriendlyByteBuf buf = new FriendlyByteBuf();
				((BiConsumer<Object, FriendlyByteBuf>) part(codec.getValue(), "encoder")).accept(message, buf);
				Object copy = ((Function<FriendlyByteBuf, Object>) part(codec.getValue(), "decoder")).apply(buf);
				String name = codec.getKey().getSimpleName();
				// Leftover bytes mean the decoder read less than the encoder wrote.
				assertEquals(0, buf.readableBytes(), name + " leaves bytes unread");
				assertEquals(fields(message), fields(copy), name);
			}
	}

	private static Object part(Object codec, String name) throws Exception {
		Method m = codec.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(codec);
	}

	// Distinct values, so that two fields read in each other's place show.
	private Object value(Class<?> type) {
		// Each call takes a fresh number. Example: with n at 1, a (boolean, String) constructor
		// gets false and "s2".
		int i = n++;
		if (type == int.class)
			return i;
		if (type == boolean.class)
			return i % 2 == 0;
		if (type == float.class)
			return i + 0.25F;
		if (type == double.class)
			return i + 0.125;
		if (type == String.class)
			return "s" + i;
		if (type == UUID.class)
			return new UUID(i, -i);
		if (type == int[].class)
			return new int[] {i, 300 + i};
		if (type == Vec3.class)
			return new Vec3(i, i + 0.5, -i);
		// Any other type needs a public no-argument constructor; its public non-static fields are
		// filled recursively, as for PlayerVariables.
		try {
			Object o = type.getConstructor().newInstance();
			for (Field f : type.getFields())
				if (!Modifier.isStatic(f.getModifiers()))
					f.set(o, value(f.getType()));
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String fields(Object o) throws IllegalAccessException {
		if (o == null || o.getClass().getName().startsWith("java"))
			return String.valueOf(o);
		if (o instanceof int[] a)
			return Arrays.toString(a);
		StringBuilder b = new StringBuilder("{");
		// Only fields declared on the class itself are compared; inherited fields are not.
		for (Field f : o.getClass().getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				b.append(f.getName()).append('=').append(fields(f.get(o))).append(' ');
			}
		return b.append('}').toString();
	}
}
