/*
 * Sends one player's power, usingPower flag and activeSlots count to clients, keyed by that
 * player's UUID, and HeroCosmeticRenderer.sync takes them there. Fields are written as UUID, power
 * with a limit of 128, the boolean, then the int, and the buffer constructor reads them in that
 * same order. Because the UUID travels with the state, the client can tell which player each
 * message is about.
 */
package net.mcreator.boys.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.HeroCosmeticRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class HeroCosmeticStateMessage {
    private final UUID playerId;
    private final String power;
    private final boolean usingPower;
    private final int activeSlots;

    public HeroCosmeticStateMessage(UUID playerId, String power, boolean usingPower, int activeSlots) {
        this.playerId = playerId;
        // A null power is turned into an empty string so buffer always has a string to write.
        this.power = power == null ? "" : power;
        this.usingPower = usingPower;
        this.activeSlots = activeSlots;
    }

    public HeroCosmeticStateMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        // This limit of 128 must stay equal to the 128 passed in buffer, or the string and every
        // field after it can be misread.
        this.power = buffer.m_130136_(128);
        this.usingPower = buffer.readBoolean();
        // activeSlots is a raw int with no range check here, so whatever count the sender built is
        // what the renderer gets.
        this.activeSlots = buffer.readInt();
    }

    public static void buffer(HeroCosmeticStateMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        buffer.m_130072_(message.power, 128);
        buffer.writeBoolean(message.usingPower);
        buffer.writeInt(message.activeSlots);
    }

    public static void handler(HeroCosmeticStateMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> HeroCosmeticRenderer.sync(message.playerId, message.power, message.usingPower,
                                message.activeSlots));
            }
        });
        // The packet is marked handled whether or not the client-side sync was queued.
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(HeroCosmeticStateMessage.class, HeroCosmeticStateMessage::buffer,
                HeroCosmeticStateMessage::new, HeroCosmeticStateMessage::handler);
    }
}
