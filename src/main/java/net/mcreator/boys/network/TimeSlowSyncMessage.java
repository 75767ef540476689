/*
 * Carries one on/off flag for slowed time between the two sides. The buffer method writes the flag
 * and the buffer constructor reads it back, and registerMessage hands both of them, together with
 * handler, to BoysMod.addNetworkMessage during common setup. On receipt, handler queues its work
 * for the main thread. Only when the receiving side is the client does it pass the flag to
 * TimeSlowClient.setSlowMotion.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.TimeSlowClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class TimeSlowSyncMessage {
	private final boolean active;

	public TimeSlowSyncMessage(boolean active) {
		this.active = active;
	}

	public TimeSlowSyncMessage(FriendlyByteBuf buffer) {
		this.active = buffer.readBoolean();
	}

	public static void buffer(TimeSlowSyncMessage message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.active);
	}

	public static void handler(TimeSlowSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			if (context.getDirection().getReceptionSide().isClient()) {
				// The nested supplier means TimeSlowClient is only reached when running on the
				// client distribution.
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> TimeSlowClient.setSlowMotion(message.active));
			}
		});
		// The packet is marked handled at once, before the queued work has run.
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(TimeSlowSyncMessage.class, TimeSlowSyncMessage::buffer, TimeSlowSyncMessage::new, TimeSlowSyncMessage::handler);
	}
}
