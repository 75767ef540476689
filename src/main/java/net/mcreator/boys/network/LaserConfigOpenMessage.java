/*
 * Carries four laser offset values from server to client and opens LaserConfigScreen with them
 * when the message arrives. The values are written and read as four doubles in the fixed order
 * leftHorizontal, leftVertical, rightHorizontal, rightVertical. That is also the argument order of
 * both constructors and of LaserConfigScreen.open. LaserConfigSaveMessage uses the same four-value
 * layout in the opposite direction.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.LaserConfigScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LaserConfigOpenMessage {
    private final double leftHorizontal;
    private final double leftVertical;
    private final double rightHorizontal;
    private final double rightVertical;

    public LaserConfigOpenMessage(double leftHorizontal, double leftVertical, double rightHorizontal, double rightVertical) {
        this.leftHorizontal = leftHorizontal;
        this.leftVertical = leftVertical;
        this.rightHorizontal = rightHorizontal;
        this.rightVertical = rightVertical;
    }

    /**
     * Read order must match buffer. The payload is a fixed 32 bytes: four 8-byte doubles.
     */
    public LaserConfigOpenMessage(FriendlyByteBuf buffer) {
        this.leftHorizontal = buffer.readDouble();
        this.leftVertical = buffer.readDouble();
        this.rightHorizontal = buffer.readDouble();
        this.rightVertical = buffer.readDouble();
    }

    public static void buffer(LaserConfigOpenMessage message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.leftHorizontal);
        buffer.writeDouble(message.leftVertical);
        buffer.writeDouble(message.rightHorizontal);
        buffer.writeDouble(message.rightVertical);
    }

    public static void handler(LaserConfigOpenMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The screen opens only on the receiving client. DistExecutor keeps the client-only
            // screen class unreferenced on a server.
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserConfigScreen.open(
                        message.leftHorizontal, message.leftVertical, message.rightHorizontal, message.rightVertical));
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(LaserConfigOpenMessage.class, LaserConfigOpenMessage::buffer,
                LaserConfigOpenMessage::new, LaserConfigOpenMessage::handler);
    }
}
