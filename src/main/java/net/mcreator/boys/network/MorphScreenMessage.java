/*
 * Data-less packet: encoding writes nothing and decoding reads nothing. On client reception the
 * handler opens the morph screen through MorphClientHooks on the main thread. DistExecutor keeps
 * the client-only hook from being called on a dedicated server. The class registers itself on the
 * mod channel during common setup.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.MorphClientHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client request to open MorphScreen; it carries no data.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class MorphScreenMessage {
	public MorphScreenMessage() {
	}

	public MorphScreenMessage(FriendlyByteBuf buffer) {
	}

	public static void buffer(MorphScreenMessage message, FriendlyByteBuf buffer) {
	}

	public static void handler(MorphScreenMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// On server reception the packet is ignored.
			if (context.getDirection().getReceptionSide().isClient())
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MorphClientHooks.openMorphScreen());
		});
		// The packet is marked handled at once; the screen opens later, when the queued work runs.
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(MorphScreenMessage.class, MorphScreenMessage::buffer, MorphScreenMessage::new, MorphScreenMessage::handler);
	}
}
