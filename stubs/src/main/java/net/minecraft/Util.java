// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft;

import java.util.function.LongSupplier;

public class Util {
	// The game's clock in nanoseconds; the launcher sets its own.
	public static LongSupplier timeSource = System::nanoTime;

	public static long m_137550_() {
		return timeSource.getAsLong() / 1000000L;
	}
}
