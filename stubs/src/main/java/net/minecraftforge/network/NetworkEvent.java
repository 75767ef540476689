// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
	public static class Context {
		private final NetworkDirection direction;
		private final ServerPlayer sender;

		public Context(NetworkDirection direction, ServerPlayer sender) {
			this.direction = direction;
			this.sender = sender;
		}

		public NetworkDirection getDirection() {
			return direction;
		}

		public ServerPlayer getSender() {
			return sender;
		}

		// Queued onto the receiving side, run in that side's next tick.
		public CompletableFuture<Void> enqueueWork(Runnable runnable) {
			CompletableFuture<Void> done = new CompletableFuture<>();
			Runnable task = () -> {
				runnable.run();
				done.complete(null);
			};
			if (direction.getReceptionSide().isServer())
				ServerLifecycleHooks.getCurrentServer().execute(task);
			else
				Minecraft.m_91087_().execute(task);
			return done;
		}

		public void setPacketHandled(boolean packetHandled) {
		}
	}
}
