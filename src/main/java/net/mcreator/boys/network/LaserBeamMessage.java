/*
 * Carries one laser beam event from server to client: the player UUID, left and right start
 * points, a shared end point and four offset values, all handed to LaserBeamRenderer.showBeam on
 * the client. buffer and the buffer constructor must keep the same order: UUID, leftStart,
 * rightStart, end, then leftHorizontal, leftVertical, rightHorizontal, rightVertical. Each Vec3
 * travels as three doubles through writeVec3 and readVec3, so after the UUID the body is thirteen
 * doubles.
 */
package net.mcreator.boys.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.LaserBeamRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LaserBeamMessage {
    /**
     * Identifies whose beam this is and is passed through unchanged to the renderer.
     */
    private final UUID playerId;
    private final Vec3 leftStart;
    private final Vec3 rightStart;
    /**
     * Both beams share this end point; only their start points differ.
     */
    private final Vec3 end;
    /**
     * The four offsets are carried as given; nothing in this class checks or clamps them.
     */
    private final double leftHorizontal;
    private final double leftVertical;
    private final double rightHorizontal;
    private final double rightVertical;

    public LaserBeamMessage(UUID playerId, Vec3 leftStart, Vec3 rightStart, Vec3 end, double leftHorizontal,
            double leftVertical, double rightHorizontal, double rightVertical) {
        this.playerId = playerId;
        this.leftStart = leftStart;
        this.rightStart = rightStart;
        this.end = end;
        this.leftHorizontal = leftHorizontal;
        this.leftVertical = leftVertical;
        this.rightHorizontal = rightHorizontal;
        this.rightVertical = rightVertical;
    }

    /**
     * Reads fields in exactly the order buffer writes them. Swapping any two reads would shift
     * every following value.
     */
    public LaserBeamMessage(FriendlyByteBuf buffer) {
        this.playerId = buffer.m_130259_();
        this.leftStart = readVec3(buffer);
        this.rightStart = readVec3(buffer);
        this.end = readVec3(buffer);
        this.leftHorizontal = buffer.readDouble();
        this.leftVertical = buffer.readDouble();
        this.rightHorizontal = buffer.readDouble();
        this.rightVertical = buffer.readDouble();
    }

    public static void buffer(LaserBeamMessage message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.playerId);
        writeVec3(buffer, message.leftStart);
        writeVec3(buffer, message.rightStart);
        writeVec3(buffer, message.end);
        buffer.writeDouble(message.leftHorizontal);
        buffer.writeDouble(message.leftVertical);
        buffer.writeDouble(message.rightHorizontal);
        buffer.writeDouble(message.rightVertical);
    }

    public static void handler(LaserBeamMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Only the client renders the beam. The nested supplier keeps LaserBeamRenderer out of
            // a dedicated server.
            if (context.getDirection().getReceptionSide().isClient())
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserBeamRenderer.showBeam(
                        message.playerId, message.leftStart, message.rightStart, message.end, message.leftHorizontal,
                        message.leftVertical, message.rightHorizontal, message.rightVertical));
        });
        context.setPacketHandled(true);
    }

    /**
     * The three doubles become the Vec3 constructor arguments in read order. This is the same
     * order in which writeVec3 emits f_82479_, f_82480_ and f_82481_.
     */
    private static Vec3 readVec3(FriendlyByteBuf buffer) {
        return new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    /**
     * Each vector costs 24 bytes: three 8-byte doubles.
     */
    private static void writeVec3(FriendlyByteBuf buffer, Vec3 vec) {
        buffer.writeDouble(vec.f_82479_);
        buffer.writeDouble(vec.f_82480_);
        buffer.writeDouble(vec.f_82481_);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(LaserBeamMessage.class, LaserBeamMessage::buffer, LaserBeamMessage::new, LaserBeamMessage::handler);
    }
}
