// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
	private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	/**
	 * The index is ignored and messages are told apart by class, where Forge writes the index as
	 * the packet discriminator.
	 */
	public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
		codecs.put(messageType, new Codec<>(encoder, decoder, messageConsumer));
	}

	// The server's player with the client player's id is the sender.
	public <MSG> void sendToServer(MSG message) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		deliver(message, NetworkDirection.PLAY_TO_SERVER, server.m_6846_().m_11259_(Minecraft.m_91087_().m_91094_().m_92548_().getId()));
	}

	public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
		if (target.reachesClient())
			deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message, NetworkDirection direction, net.minecraft.server.level.ServerPlayer sender) {
		Codec<M> codec;
		synchronized (this) {
			codec = (Codec<M>) codecs.get(message.getClass());
		}
		if (codec == null)
			throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf();
		codec.encoder.accept(message, buf);
		M copy = codec.decoder.apply(buf);
		System.out.println("[net] " + message.getClass().getSimpleName() + (direction == NetworkDirection.PLAY_TO_SERVER ? " -> server" : " -> client"));
		NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
		// The handler runs at once on the sender's thread, where Forge calls it on the network
		// thread of the receiving side.
		codec.handler.accept(copy, () -> context);
	}
}
