// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

// The host's fields: partialTick f_92518_, tickDelta f_92519_, lastMs f_92520_, msPerTick f_92521_.
public class Timer {
	public float f_92518_;
	public float f_92519_;
	private long f_92520_;
	private final float f_92521_;

	public Timer(float ticksPerSecond, long time) {
		this.f_92521_ = 1000.0F / ticksPerSecond;
		this.f_92520_ = time;
	}

	// Returns how many ticks are due at the given time in ms.
	public int m_92525_(long time) {
		f_92519_ = (float) (time - f_92520_) / f_92521_;
		f_92520_ = time;
		f_92518_ += f_92519_;
		int ticks = (int) f_92518_;
		f_92518_ -= (float) ticks;
		return ticks;
	}
}
