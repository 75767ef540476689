/*
 * Carries a player UUID, a power string and an enabled flag to clients, which pass them to
 * HeroBodyFxRenderer.show. The wire order is UUID, then the power string with a limit of 64, then
 * the flag, and the buffer constructor must mirror it exactly. The string limit here is 64, not
 * the 128 that HeroCosmeticStateMessage uses, so the two message types are not interchangeable in
 * their string handling.
 */
package net.mcreator.boys.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.HeroBodyFxRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class HeroBodyFxMessage {
    private final UUID playerId;
    private final String power;
    private final boolean enabled;

    public HeroBodyFxMessage(UUID playerId, String power, boolean enabled) {
        this.playerId = playerId;
        // A null power is sent as the empty string.
        this.power = power == null ? "" : power;
        this.enabled = enabled;
    }

    public HeroBodyFxMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        this.power = buffer.m_130136_(64);
        this.enabled = buffer.readBoolean();
    }

    public static void buffer(HeroBodyFxMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        buffer.m_130072_(message.power, 64);
        buffer.writeBoolean(message.enabled);
    }

    public static void handler(HeroBodyFxMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued to the main thread, so HeroBodyFxRenderer.show runs there rather than
        // on the network thread.
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> HeroBodyFxRenderer.show(message.playerId, message.power, message.enabled));
            }
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(HeroBodyFxMessage.class, HeroBodyFxMessage::buffer, HeroBodyFxMessage::new,
                HeroBodyFxMessage::handler);
    }
}
