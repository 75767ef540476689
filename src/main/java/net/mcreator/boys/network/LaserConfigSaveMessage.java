/*
 * Sends the four laser offsets from client to server and stores them for the sending player
 * through LaserSettings.setOffsets. The layout mirrors LaserConfigOpenMessage: four doubles in the
 * order leftHorizontal, leftVertical, rightHorizontal, rightVertical, written by buffer and read
 * back by the buffer constructor. Values are forwarded as received, with no range check in this
 * class.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.LaserSettings;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LaserConfigSaveMessage {
    private final double leftHorizontal;
    private final double leftVertical;
    private final double rightHorizontal;
    private final double rightVertical;

    public LaserConfigSaveMessage(double leftHorizontal, double leftVertical, double rightHorizontal, double rightVertical) {
        this.leftHorizontal = leftHorizontal;
        this.leftVertical = leftVertical;
        this.rightHorizontal = rightHorizontal;
        this.rightVertical = rightVertical;
    }

    /**
     * Mirrors the write order in buffer. Reordering would store a value under the wrong offset.
     */
    public LaserConfigSaveMessage(FriendlyByteBuf buffer) {
        this.leftHorizontal = buffer.readDouble();
        this.leftVertical = buffer.readDouble();
        this.rightHorizontal = buffer.readDouble();
        this.rightVertical = buffer.readDouble();
    }

    public static void buffer(LaserConfigSaveMessage message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.leftHorizontal);
        buffer.writeDouble(message.leftVertical);
        buffer.writeDouble(message.rightHorizontal);
        buffer.writeDouble(message.rightVertical);
    }

    public static void handler(LaserConfigSaveMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued so setOffsets runs as scheduled work on the main thread instead of inside the
        // network callback.
        context.enqueueWork(() -> {
            // getSender is null when there is no sending player, and the save is then skipped.
            Player player = context.getSender();
            if (player != null)
                LaserSettings.setOffsets(player, message.leftHorizontal, message.leftVertical,
                        message.rightHorizontal, message.rightVertical);
        });
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(LaserConfigSaveMessage.class, LaserConfigSaveMessage::buffer,
                LaserConfigSaveMessage::new, LaserConfigSaveMessage::handler);
    }
}
