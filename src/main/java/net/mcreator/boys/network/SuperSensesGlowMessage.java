/*
 * Sends a list of entity ids and a duration from server to client, which passes them to
 * SuperSensesGlowClient.show. Both sides cap the id list at 256 entries. On the wire the duration
 * comes first, then the count, then the ids.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.SuperSensesGlowClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SuperSensesGlowMessage {
    private final int[] entityIds;
    private final int durationTicks;

    public SuperSensesGlowMessage(int[] entityIds, int durationTicks) {
        // Null becomes an empty array. Durations below 1 become 1, so 0 or -5 is stored as 1.
        this.entityIds = entityIds == null ? new int[0] : entityIds;
        this.durationTicks = Math.max(1, durationTicks);
    }

    public SuperSensesGlowMessage(FriendlyByteBuf buffer) {
        this.durationTicks = buffer.m_130242_();
        // The count is clamped to 0..256 before allocating. A negative count gives an empty array,
        // and a count of 1000 allocates 256 slots and reads 256 ids.
        int count = Math.min(256, Math.max(0, buffer.m_130242_()));
        this.entityIds = new int[count];
        for (int i = 0; i < count; i++)
            this.entityIds[i] = buffer.m_130242_();
    }

    public static void buffer(SuperSensesGlowMessage message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.durationTicks);
        // The written count matches the loop bound. With 300 ids, 256 is written, only ids 0 to
        // 255 follow, and the rest are dropped.
        buffer.m_130130_(Math.min(256, message.entityIds.length));
        for (int i = 0; i < message.entityIds.length && i < 256; i++)
            buffer.m_130130_(message.entityIds[i]);
    }

    public static void handler(SuperSensesGlowMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SuperSensesGlowClient.show(message.entityIds, message.durationTicks));
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(SuperSensesGlowMessage.class, SuperSensesGlowMessage::buffer, SuperSensesGlowMessage::new, SuperSensesGlowMessage::handler);
    }
}
