// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
	// There is one client: a player target reaches it only when it is the client's own player.
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> Minecraft.m_91087_().m_91094_().m_92548_().getId().equals(player.get().m_20148_()));
	public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> true);
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> true);
	private final Predicate<Supplier<T>> reachesClient;

	private PacketDistributor(Predicate<Supplier<T>> reachesClient) {
		this.reachesClient = reachesClient;
	}

	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(reachesClient.test(input));
	}

	public PacketTarget noArg() {
		return new PacketTarget(reachesClient.test(() -> null));
	}

	public static class PacketTarget {
		private final boolean reachesClient;

		PacketTarget(boolean reachesClient) {
			this.reachesClient = reachesClient;
		}

		public boolean reachesClient() {
			return reachesClient;
		}
	}
}
