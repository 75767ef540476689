/*
 * Carries a single admin flag from server to client and, when it arrives on the client, opens the
 * hero menu through HeroMenuClient.open with that flag. The boolean constructor builds the message
 * for sending. buffer writes the flag, the buffer constructor reads it back, and handler runs on
 * receipt. registerMessage hands these three to BoysMod.addNetworkMessage during common setup.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.HeroMenuClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class HeroMenuOpenMessage {
    /**
     * The whole payload, written and read as one boolean.
     */
    private final boolean admin;

    public HeroMenuOpenMessage(boolean admin) {
        this.admin = admin;
    }

    public HeroMenuOpenMessage(FriendlyByteBuf buffer) {
        this.admin = buffer.readBoolean();
    }

    public static void buffer(HeroMenuOpenMessage message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.admin);
    }

    public static void handler(HeroMenuOpenMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The menu opens only when the message is received on the client side. The nested
            // supplier keeps HeroMenuClient from being referenced on a dedicated server.
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> HeroMenuClient.open(message.admin));
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(HeroMenuOpenMessage.class, HeroMenuOpenMessage::buffer, HeroMenuOpenMessage::new, HeroMenuOpenMessage::handler);
    }
}
