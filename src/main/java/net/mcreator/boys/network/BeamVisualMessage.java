/*
 * Tells clients to show a beam effect tied to a player, passing the player's UUID, an int type, a
 * float progress and a Vec3 position on to BeamVisualRenderer.handle. The encoder and the buffer
 * constructor agree on one order: UUID, type, progress, then the three Vec3 coordinates as
 * doubles. Registration happens during common setup through BoysMod.addNetworkMessage.
 */
package net.mcreator.boys.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.BeamVisualRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BeamVisualMessage {
    private final UUID playerId;
    private final int type;
    private final float progress;
    private final Vec3 position;

    public BeamVisualMessage(UUID playerId, int type, float progress, Vec3 position) {
        this.playerId = playerId;
        this.type = type;
        this.progress = progress;
        this.position = position;
    }

    public BeamVisualMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        this.type = buffer.readInt();
        this.progress = buffer.readFloat();
        // The three doubles are read in argument order, which matches the order buffer writes the
        // fields in; a new Vec3 is built from them on the receiving side.
        this.position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    public static void buffer(BeamVisualMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        buffer.writeInt(message.type);
        // progress is written as a float, so the client gets the same float value the sender had.
        buffer.writeFloat(message.progress);
        buffer.writeDouble(message.position.f_82479_);
        buffer.writeDouble(message.position.f_82480_);
        buffer.writeDouble(message.position.f_82481_);
    }

    public static void handler(BeamVisualMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Only a client receiver draws anything.
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> BeamVisualRenderer.handle(message.playerId, message.type, message.progress, message.position));
            }
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(BeamVisualMessage.class, BeamVisualMessage::buffer, BeamVisualMessage::new,
                BeamVisualMessage::handler);
    }
}
