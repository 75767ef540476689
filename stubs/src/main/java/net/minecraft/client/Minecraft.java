// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft implements Executor {
	private static Minecraft f_90981_;
	{
		f_90981_ = this;
	}
	private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
	private final Window f_90990_ = new Window();
	public final Timer f_90991_ = new Timer(20.0F, 0L);
	public final Options f_91066_ = new Options();
	public final Font f_91062_ = new Font();
	public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
	public final MouseHandler f_91067_ = new MouseHandler(this);
	private final SoundManager f_91038_ = new SoundManager();
	public User user = new User("Dev");
	public LocalPlayer f_91074_;
	public ClientLevel f_91073_;
	public Screen f_91080_;
	public final net.minecraft.client.renderer.LevelRenderer f_91060_ = new net.minecraft.client.renderer.LevelRenderer(this);
	public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer(this);
	private final net.minecraft.client.renderer.entity.EntityRenderDispatcher f_90997_ = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
	private final net.minecraft.client.renderer.RenderBuffers f_90995_ = new net.minecraft.client.renderer.RenderBuffers();
	private final com.mojang.blaze3d.pipeline.RenderTarget f_91042_ = new com.mojang.blaze3d.pipeline.RenderTarget();
	private net.minecraft.client.renderer.texture.TextureManager f_90987_;

	/**
	 * Makes a new game when none exists yet, where Minecraft's getInstance just returns the stored
	 * instance.
	 */
	public static Minecraft m_91087_() {
		return f_90981_ != null ? f_90981_ : new Minecraft();
	}

	/**
	 * Always queues, even on the game thread, where Minecraft runs a task at once when called on
	 * its own thread.
	 */
	@Override
	public void execute(Runnable task) {
		queue.add(task);
	}

	// Runs the work queued with execute; the launcher calls it in each client tick.
	public void runQueuedWork() {
		Runnable task;
		while ((task = queue.poll()) != null)
			task.run();
	}

	/**
	 * A null screen only closes here and prints to standard output; Minecraft may open the title
	 * or death screen instead and posts Forge screen events.
	 */
	public void m_91152_(Screen screen) {
		Screen old = f_91080_;
		if (old != null && screen != old)
			old.m_7861_();
		f_91080_ = screen;
		if (screen != null) {
			System.out.println("[screen] open " + screen.getClass().getSimpleName());
			KeyMapping.m_90855_();
			screen.m_6575_(this, f_90990_.m_85445_(), f_90990_.m_85446_());
		} else if (old != null) {
			System.out.println("[screen] close");
			KeyMapping.m_90829_();
		}
	}

	public Window m_91268_() {
		return f_90990_;
	}

	public User m_91094_() {
		return user;
	}

	public ClientPacketListener m_91403_() {
		return f_91074_ == null ? null : f_91074_.f_108617_;
	}

	public SoundManager m_91106_() {
		return f_91038_;
	}

	// Resources are the classpath's assets/<namespace>/<path> files.
	private final net.minecraft.server.packs.resources.ResourceManager f_91036_ = id -> {
		java.net.URL url = Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
		return url == null ? java.util.Optional.empty() : java.util.Optional.of(new net.minecraft.server.packs.resources.Resource(url::openStream));
	};

	public net.minecraft.server.packs.resources.ResourceManager m_91098_() {
		return f_91036_;
	}

	public net.minecraft.client.renderer.texture.TextureManager m_91097_() {
		if (f_90987_ == null)
			f_90987_ = new net.minecraft.client.renderer.texture.TextureManager(m_91098_());
		return f_90987_;
	}

	public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() {
		return f_90997_;
	}

	public net.minecraft.client.renderer.RenderBuffers m_91269_() {
		return f_90995_;
	}

	public com.mojang.blaze3d.pipeline.RenderTarget m_91385_() {
		return f_91042_;
	}
}
