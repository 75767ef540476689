/*
 * Packet holding two ints, a key event type and pressedms, registered on the mod channel during
 * common setup. On the server main thread, the handler passes the sender and both values to
 * pressAction, which can also be called directly. Only type 0 reaches
 * TimeslowOnKeyPressedProcedure.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.TimeslowOnKeyPressedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server press of the time-slow key; type 0 is a press.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class TimeslowMessage {
	/**
	 * Both ints are encoded and decoded in declaration order: type first, then pressedms.
	 */
	int type, pressedms;

	public TimeslowMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	public TimeslowMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
	}

	public static void buffer(TimeslowMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(TimeslowMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// getSender can be null, for example on client reception; pressAction then returns at
			// once.
			pressAction(context.getSender(), message.type, message.pressedms);
		});
		context.setPacketHandled(true);
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		if (entity == null)
			return;
		Level world = entity.m_9236_();
		// Only the server acts; the local call from the key mapping stops here.
		if (world.m_5776_())
			return;
		// A further level check on the entity's block position must pass before anything runs.
		if (!world.m_46805_(entity.m_20183_()))
			return;
		// Any type other than 0 is accepted and does nothing.
		if (type == 0) {
			TimeslowOnKeyPressedProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(TimeslowMessage.class, TimeslowMessage::buffer, TimeslowMessage::new, TimeslowMessage::handler);
	}
}
