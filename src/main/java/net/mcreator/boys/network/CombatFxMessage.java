/*
 * Sends a one-off combat effect to clients: an int effect type, a position, a power string and a
 * float intensity, which CombatFxRenderer.show receives. The TYPE_ constants name the seven values
 * 0 through 6 that senders can put in the type field, though the message itself carries any int.
 * Fields travel as type, three coordinate doubles, power (limit 64) and intensity, and the buffer
 * constructor must read them in that exact order.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.client.CombatFxRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CombatFxMessage {
    /**
     * These numbers are what travel over the wire, as the plain int that buffer writes first.
     */
    public static final int TYPE_FINISHER = 0;
    public static final int TYPE_LASER_DEATH = 1;
    public static final int TYPE_BEAM_DEATH = 2;
    public static final int TYPE_HEAVY_IMPACT = 3;
    public static final int TYPE_ENV_WALL_SLAM = 4;
    public static final int TYPE_ENV_BREAKTHROUGH = 5;
    public static final int TYPE_ENV_EDGE_THROW = 6;

    private final int type;
    private final Vec3 position;
    private final String power;
    private final float intensity;

    public CombatFxMessage(int type, Vec3 position, String power, float intensity) {
        this.type = type;
        // Null inputs are replaced here, position with the Vec3.f_82478_ constant and power with
        // an empty string, so buffer can always read both.
        this.position = position == null ? Vec3.f_82478_ : position;
        this.power = power == null ? "" : power;
        this.intensity = intensity;
    }

    public CombatFxMessage(FriendlyByteBuf buffer) {
        this.type = buffer.readInt();
        this.position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.power = buffer.m_130136_(64);
        this.intensity = buffer.readFloat();
    }

    public static void buffer(CombatFxMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.type);
        buffer.writeDouble(message.position.f_82479_);
        buffer.writeDouble(message.position.f_82480_);
        buffer.writeDouble(message.position.f_82481_);
        buffer.m_130072_(message.power, 64);
        buffer.writeFloat(message.intensity);
    }

    public static void handler(CombatFxMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> CombatFxRenderer.show(message.type, message.position, message.power, message.intensity));
            }
        });
        // The packet is marked handled even when the receiver is not a client and nothing runs.
        context.setPacketHandled(true);
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(CombatFxMessage.class, CombatFxMessage::buffer, CombatFxMessage::new,
                CombatFxMessage::handler);
    }
}
