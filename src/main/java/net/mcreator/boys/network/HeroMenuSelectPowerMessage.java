/*
 * Runs on the server once the request arrives, after a check on the sender. The String constructor
 * replaces null with an empty string, so buffer always has a value to write. buffer and the buffer
 * constructor pass the same bound of 128, so a name accepted on one side fits the other.
 * registerMessage registers the encoder, decoder and handler at common setup.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.GrantSuperpowerProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request that passes a power name and the sender to GrantSuperpowerProcedure.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class HeroMenuSelectPowerMessage {
    private final String power;

    public HeroMenuSelectPowerMessage(String power) {
        this.power = power == null ? "" : power;
    }

    public HeroMenuSelectPowerMessage(FriendlyByteBuf buffer) {
        this.power = buffer.m_130136_(128);
    }

    public static void buffer(HeroMenuSelectPowerMessage message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.power, 128);
    }

    public static void handler(HeroMenuSelectPowerMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued so the check and the grant run as scheduled work and not directly inside the
        // network callback.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender gives null when no server player sent the packet, and nothing happens
            // then.
            if (player == null)
                return;
            // A sender failing the m_6761_(2) check on m_20203_ gets the fixed literal through
            // m_5661_ and the grant is skipped. Only senders that pass reach
            // GrantSuperpowerProcedure.
            if (!player.m_20203_().m_6761_(2)) {
                player.m_5661_(Component.m_237113_("ВЫБОР СПОСОБНОСТЕЙ ДОСТУПЕН ТОЛЬКО АДМИНАМ"), false);
                return;
            }
            GrantSuperpowerProcedure.execute(message.power, player);
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(HeroMenuSelectPowerMessage.class, HeroMenuSelectPowerMessage::buffer,
                HeroMenuSelectPowerMessage::new, HeroMenuSelectPowerMessage::handler);
    }
}
