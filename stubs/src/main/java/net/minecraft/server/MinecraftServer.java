// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// An integrated server with one level; the launcher drives it through tickIfDue().
public class MinecraftServer {
	private final List<ServerLevel> levels = new ArrayList<>();
	private final PlayerList f_129727_;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private long f_129726_ = Util.m_137550_();
	// The LAN port once the integrated server is opened to LAN, else -1.
	public int publishedPort = -1;

	public MinecraftServer() {
		levels.add(new ServerLevel(this));
		f_129727_ = new PlayerList(this);
	}

	public Iterable<ServerLevel> m_129785_() {
		return levels;
	}

	public ServerLevel m_129783_() {
		return levels.get(0);
	}

	public PlayerList m_6846_() {
		return f_129727_;
	}

	// isPublished: this integrated server once opened to LAN (a dedicated one always is).
	public boolean m_6992_() {
		return publishedPort >= 0;
	}

	public long m_129932_() {
		return f_129726_;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void runQueuedWork() {
		for (Runnable task; (task = tasks.poll()) != null;)
			task.run();
	}

	// As the server loop: one tick each time the clock passes nextTickTime (f_129726_), which a tick then moves 50 ms on.
	public boolean tickIfDue() {
		long now = Util.m_137550_();
		if (now < f_129726_)
			return false;
		if (now - f_129726_ > 2000L)
			f_129726_ = now;
		f_129726_ += 50L;
		m_5705_(() -> Util.m_137550_() < f_129726_);
		return true;
	}

	public void m_5705_(BooleanSupplier hasTimeLeft) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
		runQueuedWork();
		for (ServerLevel level : levels)
			level.m_8793_(hasTimeLeft);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
	}
}
