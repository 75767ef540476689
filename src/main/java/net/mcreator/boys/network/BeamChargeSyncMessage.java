/*
 * Sends a beam charging flag with the current and maximum charge tick counts to the client, where
 * AbilityHudClient.syncBeamCharge receives all three. The wire layout is one boolean then two
 * ints, written by buffer and read by the buffer constructor in that same order. Nothing is
 * derived here: chargeTicks and maxChargeTicks pass through as given, so a ratio such as 30 of 60
 * ticks is left to the receiver.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.AbilityHudClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BeamChargeSyncMessage {
    private final boolean charging;
    /**
     * No clamping happens in this class: chargeTicks may exceed maxChargeTicks or be negative, and
     * it is sent as it is.
     */
    private final int chargeTicks;
    private final int maxChargeTicks;

    public BeamChargeSyncMessage(boolean charging, int chargeTicks, int maxChargeTicks) {
        this.charging = charging;
        this.chargeTicks = chargeTicks;
        this.maxChargeTicks = maxChargeTicks;
    }

    public BeamChargeSyncMessage(FriendlyByteBuf buffer) {
        this.charging = buffer.readBoolean();
        this.chargeTicks = buffer.readInt();
        this.maxChargeTicks = buffer.readInt();
    }

    public static void buffer(BeamChargeSyncMessage message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.charging);
        buffer.writeInt(message.chargeTicks);
        buffer.writeInt(message.maxChargeTicks);
    }

    public static void handler(BeamChargeSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // A message that arrives on a server-side receiver does nothing, yet it is still
            // marked handled below.
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> AbilityHudClient.syncBeamCharge(message.charging, message.chargeTicks, message.maxChargeTicks));
            }
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(BeamChargeSyncMessage.class, BeamChargeSyncMessage::buffer,
                BeamChargeSyncMessage::new, BeamChargeSyncMessage::handler);
    }
}
