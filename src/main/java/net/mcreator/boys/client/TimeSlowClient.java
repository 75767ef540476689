/*
 * Slows the client's game timer by writing its fields through reflection. Slow motion sets the
 * milliseconds per tick to 200 instead of 50, so ticks advance at a quarter of normal speed (5 per
 * second instead of 20). setSlowMotion switches modes, and while it is active each client tick end
 * rewrites the rate and re-clamps the timer. When f_91073_ or f_91074_ is null, the mode switches
 * back to normal. Fields are resolved lazily and cached, and every reflective failure is
 * swallowed, so a timer whose fields cannot be found is left unchanged.
 */
package net.mcreator.boys.client;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class TimeSlowClient {
	private static final float NORMAL_MS_PER_TICK = 50.0F;
	private static final float SLOW_MS_PER_TICK = 200.0F;
	/**
	 * True between setSlowMotion(true) and setSlowMotion(false); onClientTick reads it to keep
	 * reapplying the slow rate.
	 */
	private static boolean active;
	private static Field timerField;
	private static Field msPerTickField;
	private static Field partialTickField;
	private static Field tickDeltaField;
	private static Field lastMsField;

	public static void setSlowMotion(boolean enabled) {
		active = enabled;
		applyTimer(enabled ? SLOW_MS_PER_TICK : NORMAL_MS_PER_TICK);
		// When disabling, lastMs is not overwritten, but tickDelta and partialTick are still
		// clamped once.
		stabilizeTimer(enabled);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
			if (active) {
				// Turning slow motion off here restores the 50 ms rate before any later world is
				// entered.
				setSlowMotion(false);
			}
			return;
		}
		if (active) {
			// Reapplied at every tick end while active, so any other write to the rate field lasts
			// at most until the next tick.
			applyTimer(SLOW_MS_PER_TICK);
		}
		if (active) {
			// Each tick end also overwrites lastMs with Util.m_137550_() and re-clamps the deltas.
			stabilizeTimer(true);
		}
	}

	private static void applyTimer(float msPerTick) {
		try {
			Minecraft minecraft = Minecraft.m_91087_();
			Timer timer = (Timer) getTimerField().get(minecraft);
			getMsPerTickField().setFloat(timer, msPerTick);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Caps tickDelta at 1.0 and holds partialTick within 0 to 0.95: a partialTick of 1.3 becomes
	 * 0.95, and -0.2 becomes 0. With resetClock set, lastMs is overwritten first.
	 */
	private static void stabilizeTimer(boolean resetClock) {
		try {
			Minecraft minecraft = Minecraft.m_91087_();
			Timer timer = (Timer) getTimerField().get(minecraft);
			if (resetClock) {
				getLastMsField().setLong(timer, Util.m_137550_());
			}
			getTickDeltaField().setFloat(timer, Math.min(getTickDeltaField().getFloat(timer), 1.0F));
			float partialTick = getPartialTickField().getFloat(timer);
			getPartialTickField().setFloat(timer, Math.max(0.0F, Math.min(partialTick, 0.95F)));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Tries the listed names, then falls back to the first Minecraft field of type Timer.
	 */
	private static Field getTimerField() throws NoSuchFieldException {
		if (timerField == null) {
			timerField = findFieldByNameOrType(Minecraft.class, Timer.class, "timer", "f_90991_", "f_91014_");
		}
		return timerField;
	}

	private static Field getMsPerTickField() throws NoSuchFieldException {
		if (msPerTickField == null) {
			msPerTickField = findTimerMsPerTickField();
		}
		return msPerTickField;
	}

	private static Field getPartialTickField() throws NoSuchFieldException {
		if (partialTickField == null) {
			partialTickField = findFieldByNameOrType(Timer.class, float.class, "partialTick", "f_92518_");
		}
		return partialTickField;
	}

	private static Field getTickDeltaField() throws NoSuchFieldException {
		if (tickDeltaField == null) {
			tickDeltaField = findFieldByNameOrType(Timer.class, float.class, "tickDelta", "f_92519_");
		}
		return tickDeltaField;
	}

	private static Field getLastMsField() throws NoSuchFieldException {
		if (lastMsField == null) {
			lastMsField = findFieldByNameOrType(Timer.class, long.class, "lastMs", "f_92520_");
		}
		return lastMsField;
	}

	/**
	 * Name lookup comes first. The fallback takes the first declared field of the given type, and
	 * getDeclaredFields returns fields in no guaranteed order, so a class with several fields of
	 * that type may yield any of them.
	 */
	private static Field findFieldByNameOrType(Class<?> owner, Class<?> type, String... names) throws NoSuchFieldException {
		for (String name : names) {
			try {
				Field field = owner.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		for (Field field : owner.getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return field;
			}
		}
		throw new NoSuchFieldException(owner.getName());
	}

	/**
	 * Same search as findFieldByNameOrType, except the fallback also requires the float field to
	 * be private and final.
	 */
	private static Field findTimerMsPerTickField() throws NoSuchFieldException {
		for (String name : new String[] { "msPerTick", "f_92521_" }) {
			try {
				Field field = Timer.class.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		for (Field field : Timer.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (field.getType() == float.class && Modifier.isPrivate(modifiers) && Modifier.isFinal(modifiers)) {
				field.setAccessible(true);
				return field;
			}
		}
		throw new NoSuchFieldException(Timer.class.getName());
	}
}
