/*
 * Sends one wound to the client for drawing: the entity it belongs to, where it sits on that
 * entity, how severe it is, whether it is a burn, and a seed. The buffer method writes the nine
 * fields and the buffer constructor reads them back. registerMessage hands both of them, together
 * with handler, to BoysMod.addNetworkMessage during common setup. On the client, handler queues a
 * call to WoundVisualRenderer.addWound with every field in constructor order. On any other
 * reception side, nothing is drawn.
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
public class WoundVisualMessage {
	private final int entityId;
	private final float localAngle;
	private final float heightRatio;
	private final int bodyPart;
	private final float hitU;
	private final float hitV;
	private final float severity;
	private final boolean burn;
	private final int seed;

	public WoundVisualMessage(int entityId, float localAngle, float heightRatio, int bodyPart, float hitU, float hitV, float severity, boolean burn, int seed) {
		this.entityId = entityId;
		this.localAngle = localAngle;
		this.heightRatio = heightRatio;
		this.bodyPart = bodyPart;
		this.hitU = hitU;
		this.hitV = hitV;
		this.severity = severity;
		this.burn = burn;
		this.seed = seed;
	}

	/**
	 * Reads in exactly the order buffer writes: int, float, float, int, float, float, float,
	 * boolean, int. If one side is reordered without the other, every later field is misread and
	 * no error is raised.
	 */
	public WoundVisualMessage(FriendlyByteBuf buffer) {
		this.entityId = buffer.readInt();
		this.localAngle = buffer.readFloat();
		this.heightRatio = buffer.readFloat();
		this.bodyPart = buffer.readInt();
		this.hitU = buffer.readFloat();
		this.hitV = buffer.readFloat();
		this.severity = buffer.readFloat();
		this.burn = buffer.readBoolean();
		this.seed = buffer.readInt();
	}

	public static void buffer(WoundVisualMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.entityId);
		buffer.writeFloat(message.localAngle);
		buffer.writeFloat(message.heightRatio);
		buffer.writeInt(message.bodyPart);
		buffer.writeFloat(message.hitU);
		buffer.writeFloat(message.hitV);
		buffer.writeFloat(message.severity);
		buffer.writeBoolean(message.burn);
		buffer.writeInt(message.seed);
	}

	public static void handler(WoundVisualMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			if (context.getDirection().getReceptionSide().isClient()) {
				// The fields are forwarded in the same order as the constructor's parameters;
				// swapping two floats here would go unnoticed by the compiler.
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WoundVisualRenderer.addWound(message.entityId, message.localAngle,
						message.heightRatio, message.bodyPart, message.hitU, message.hitV, message.severity, message.burn, message.seed));
			}
		});
		// The packet is marked handled even when it arrives on a side that does nothing with it.
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		BoysMod.addNetworkMessage(WoundVisualMessage.class, WoundVisualMessage::buffer, WoundVisualMessage::new, WoundVisualMessage::handler);
	}
}
