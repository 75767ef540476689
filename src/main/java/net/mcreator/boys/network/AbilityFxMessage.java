/*
 * Carries a power string and an on/off flag to the receiving side, where a client receiver passes
 * them to AbilityHudClient.playActivationFx. The byte-buffer constructor and buffer must stay in
 * step: the string first with a limit of 64, then the boolean. registerMessage runs at common
 * setup and hands the encoder, the decoder constructor and the handler to
 * BoysMod.addNetworkMessage.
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
public class AbilityFxMessage {
    private final String power;
    private final boolean enabled;

    public AbilityFxMessage(String power, boolean enabled) {
        // Null becomes an empty string, so buffer never has to write a null power.
        this.power = power == null ? "" : power;
        this.enabled = enabled;
    }

    public AbilityFxMessage(FriendlyByteBuf buffer) {
        this.power = buffer.m_130136_(64);
        this.enabled = buffer.readBoolean();
    }

    public static void buffer(AbilityFxMessage message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.power, 64);
        buffer.writeBoolean(message.enabled);
    }

    public static void handler(AbilityFxMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Only a client receiver acts, and DistExecutor keeps the AbilityHudClient reference
            // inside the lambda so it runs only on the client dist.
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> AbilityHudClient.playActivationFx(message.power, message.enabled));
            }
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(AbilityFxMessage.class, AbilityFxMessage::buffer, AbilityFxMessage::new,
                AbilityFxMessage::handler);
    }
}
