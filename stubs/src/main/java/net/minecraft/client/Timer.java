// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

public class Timer {
	public float f_92517_;
	public float f_92518_;
	private long f_92519_;
	private final float msPerTick;

	public Timer(float ticksPerSecond, long time) {
		this.msPerTick = 1000.0F / ticksPerSecond;
		this.f_92519_ = time;
	}

	// Returns how many ticks are due at the given time in ms.
	public int m_92525_(long time) {
		f_92518_ = (float) (time - f_92519_) / msPerTick;
		f_92519_ = time;
		f_92517_ += f_92518_;
		int ticks = (int) f_92517_;
		f_92517_ -= (float) ticks;
		return ticks;
	}
}
