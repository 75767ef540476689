/*
 * Tells the client that a player's morph state changed and delivers the player UUID, the active
 * flag and a target name to MorphClientHooks.syncMorph. The constructor replaces a null target
 * name with an empty string, so buffer never writes null. The name uses a bound of 64 on both the
 * write and the read, after the UUID and the boolean.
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
public class MorphSyncMessage {
    private final UUID playerId;
    private final boolean active;
    /**
     * After construction this field is never null; an empty string stands in for no name.
     */
    private final String targetName;

    public MorphSyncMessage(UUID playerId, boolean active, String targetName) {
        this.playerId = playerId;
        this.active = active;
        this.targetName = targetName == null ? "" : targetName;
    }

    /**
     * The order UUID, boolean, name must match buffer.
     */
    public MorphSyncMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        this.active = buffer.readBoolean();
        this.targetName = buffer.m_130136_(64);
    }

    public static void buffer(MorphSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        buffer.writeBoolean(message.active);
        buffer.m_130072_(message.targetName, 64);
    }

    public static void handler(MorphSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Acted on only when received on the client. The nested supplier keeps
            // MorphClientHooks from being referenced on a server.
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MorphClientHooks.syncMorph(message.playerId, message.active, message.targetName));
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(MorphSyncMessage.class, MorphSyncMessage::buffer, MorphSyncMessage::new, MorphSyncMessage::handler);
    }
}
