/*
 * Syncs a player's superhero name from server to client and passes the UUID and name to
 * MorphClientHooks.syncSuperheroName. The constructor turns a null name into an empty string. The
 * name is written and read with the same bound of 64, after the UUID.
 */
package net.mcreator.boys.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.MorphClientHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SuperheroNameSyncMessage {
    private final UUID playerId;
    private final String name;

    public SuperheroNameSyncMessage(UUID playerId, String name) {
        this.playerId = playerId;
        this.name = name == null ? "" : name;
    }

    /**
     * Reads the UUID and then the name, the order in which buffer writes them.
     */
    public SuperheroNameSyncMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        this.name = buffer.m_130136_(64);
    }

    public static void buffer(SuperheroNameSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        buffer.m_130072_(message.name, 64);
    }

    public static void handler(SuperheroNameSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Client side only. The nested supplier keeps MorphClientHooks out of a dedicated
            // server.
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MorphClientHooks.syncSuperheroName(message.playerId, message.name));
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(SuperheroNameSyncMessage.class, SuperheroNameSyncMessage::buffer, SuperheroNameSyncMessage::new, SuperheroNameSyncMessage::handler);
    }
}
