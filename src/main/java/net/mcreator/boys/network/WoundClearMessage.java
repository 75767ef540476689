/*
 * Tells the client to drop the wound visuals held for one entity, which is identified by an int
 * entity id. The buffer method and the buffer constructor write and read that single int.
 * registerMessage hands both of them, together with handler, to BoysMod.addNetworkMessage during
 * common setup. When the packet is received on the client side, handler queues a call to
 * WoundVisualRenderer.clearWounds on the main thread. On any other reception side, the packet is
 * accepted and ignored.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.WoundVisualRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WoundClearMessage {
	private final int entityId;

	public WoundClearMessage(int entityId) {
		this.entityId = entityId;
	}

	public WoundClearMessage(FriendlyByteBuf buffer) {
		this.entityId = buffer.readInt();
	}

	public static void buffer(WoundClearMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.entityId);
	}

	public static void handler(WoundClearMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			if (context.getDirection().getReceptionSide().isClient()) {
				// Runs only on the client distribution, so the renderer class is never touched
				// elsewhere.
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WoundVisualRenderer.clearWounds(message.entityId));
			}
		});
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(WoundClearMessage.class, WoundClearMessage::buffer, WoundClearMessage::new, WoundClearMessage::handler);
	}
}
