/*
 * Pushes a single on/off flag for combo key bindings to the client, where
 * ComboKeyHandler.setComboBindsEnabled receives it. The whole payload is one boolean, written by
 * buffer and read by the buffer constructor. The handler applies it on the main thread and only on
 * a client receiver, and registerMessage registers all three parts with BoysMod.addNetworkMessage
 * at common setup.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.ComboKeyHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ComboBindsSyncMessage {
    private final boolean enabled;

    public ComboBindsSyncMessage(boolean enabled) {
        this.enabled = enabled;
    }

    public ComboBindsSyncMessage(FriendlyByteBuf buffer) {
        this.enabled = buffer.readBoolean();
    }

    public static void buffer(ComboBindsSyncMessage message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.enabled);
    }

    public static void handler(ComboBindsSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // unsafeRunWhenOn with Dist.CLIENT means a dedicated server never touches
                // ComboKeyHandler, even if this path ran there.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ComboKeyHandler.setComboBindsEnabled(message.enabled));
            }
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(ComboBindsSyncMessage.class, ComboBindsSyncMessage::buffer,
                ComboBindsSyncMessage::new, ComboBindsSyncMessage::handler);
    }
}
