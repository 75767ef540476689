/*
 * Mirrors six pieces of ability state to the client HUD, which receives them all at once through
 * AbilityHudClient.syncState. buffer writes power (limit 128), hasPower, usingPower, activeSlots,
 * comboBindsEnabled and abilityLockTicks in that order, and the buffer constructor reads them back
 * in the same order. Swapping any two writes, or changing one string limit without the other,
 * misreads every field after it. Registration runs at common setup through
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
public class AbilityHudSyncMessage {
    private final String power;
    private final boolean hasPower;
    private final boolean usingPower;
    private final int activeSlots;
    private final boolean comboBindsEnabled;
    private final int abilityLockTicks;

    public AbilityHudSyncMessage(String power, boolean hasPower, boolean usingPower, int activeSlots, boolean comboBindsEnabled, int abilityLockTicks) {
        // A null power is stored as an empty string, so the client receives "" rather than a
        // missing value.
        this.power = power == null ? "" : power;
        this.hasPower = hasPower;
        this.usingPower = usingPower;
        this.activeSlots = activeSlots;
        this.comboBindsEnabled = comboBindsEnabled;
        this.abilityLockTicks = abilityLockTicks;
    }

    public AbilityHudSyncMessage(FriendlyByteBuf buffer) {
        this.power = buffer.m_130136_(128);
        this.hasPower = buffer.readBoolean();
        this.usingPower = buffer.readBoolean();
        this.activeSlots = buffer.readInt();
        this.comboBindsEnabled = buffer.readBoolean();
        this.abilityLockTicks = buffer.readInt();
    }

    public static void buffer(AbilityHudSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.power, 128);
        buffer.writeBoolean(message.hasPower);
        buffer.writeBoolean(message.usingPower);
        // activeSlots and abilityLockTicks each go over as a full four-byte int, so any int value,
        // negative ones included, arrives unchanged.
        buffer.writeInt(message.activeSlots);
        buffer.writeBoolean(message.comboBindsEnabled);
        buffer.writeInt(message.abilityLockTicks);
    }

    public static void handler(AbilityHudSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the update onto the main thread, so syncState does not run on the
        // network thread.
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> AbilityHudClient.syncState(message.power, message.hasPower, message.usingPower,
                                message.activeSlots, message.comboBindsEnabled, message.abilityLockTicks));
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(AbilityHudSyncMessage.class, AbilityHudSyncMessage::buffer, AbilityHudSyncMessage::new,
                AbilityHudSyncMessage::handler);
    }
}
