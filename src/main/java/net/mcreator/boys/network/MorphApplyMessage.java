/*
 * Packet holding a revert flag and a player name, registered on the mod channel during common
 * setup. On the server main thread, the handler either reverts the sending player's morph or
 * morphs them into the named player through MorphManager.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.MorphManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server choice from MorphScreen: revert to the normal look, or morph into the named player.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class MorphApplyMessage {
	private final boolean revert;
	private final String name;

	public MorphApplyMessage(boolean revert, String name) {
		this.revert = revert;
		// A null name becomes "", so encoding never writes null.
		this.name = name == null ? "" : name;
	}

	public MorphApplyMessage(FriendlyByteBuf buffer) {
		this.revert = buffer.readBoolean();
		// Decoding reads the flag and then the name, as buffer() writes them, with a 64-character
		// limit on both sides.
		this.name = buffer.m_130136_(64);
	}

	public static void buffer(MorphApplyMessage message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.revert);
		buffer.m_130072_(message.name, 64);
	}

	public static void handler(MorphApplyMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// A packet with no sending player is dropped.
			if (player == null)
				return;
			if (message.revert)
				MorphManager.revertMorph(player);
			else
				MorphManager.applyMorph(player, message.name);
		});
		// The packet is marked handled before the queued morph work has run.
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(MorphApplyMessage.class, MorphApplyMessage::buffer, MorphApplyMessage::new, MorphApplyMessage::handler);
	}
}
