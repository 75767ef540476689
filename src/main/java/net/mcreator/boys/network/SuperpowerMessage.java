/*
 * Carries a key action code and an integer value from client to server and maps them onto power
 * and flight controls. handler queues pressAction with the sender. pressAction returns early on a
 * null player or when either level check fails, then picks the action by type. Codes 0, 1 to 9, 20
 * to 24, 30 and 40 each do something; any other code is ignored. Both values travel as plain
 * four-byte ints, type first.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.PowerHelper;
import net.mcreator.boys.procedures.SuperpowerOnKeyPressedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SuperpowerMessage {
    /**
     * type chooses the action. pressedms is used as a flag, on when greater than zero, for codes
     * 20, 22 and 24. It is passed as a raw value for 21, 23 and 40, and unused for 0, 1 to 9 and
     * 30.
     */
    int type, pressedms;
    public SuperpowerMessage(int type, int pressedms) {
        this.type = type;
        this.pressedms = pressedms;
    }

    public SuperpowerMessage(FriendlyByteBuf buffer) {
        this.type = buffer.readInt();
        this.pressedms = buffer.readInt();
    }

    public static void buffer(SuperpowerMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.type);
        buffer.writeInt(message.pressedms);
    }

    public static void handler(SuperpowerMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // getSender is null if the packet arrived on a client, and pressAction returns at once
            // in that case.
            pressAction(context.getSender(), message.type, message.pressedms);
        });
        context.setPacketHandled(true);
    }

    /**
     * Can be called directly with a Player as well as from handler; the same guards apply either
     * way.
     */
    public static void pressAction(Player entity, int type, int pressedms) {
        if (entity == null) {
            return;
        }

        Level world = entity.m_9236_();

        // Two guards follow: return when m_5776_ is true for the player's level, and return when
        // m_46805_ fails for m_20183_.
        if (world.m_5776_()) {
            return;
        }

        if (!world.m_46805_(entity.m_20183_())) {
            return;
        }

        // Called when you press the keybind
        if (type == 0) {
            SuperpowerOnKeyPressedProcedure.requestRegularPress(entity);
        } else if (type >= 1 && type <= 9) {
            // The type itself is the slot number, so type 3 runs combo slot 3.
            SuperpowerOnKeyPressedProcedure.executeComboSlot(entity, type);
        } else if (type == 20) {
            // Any positive pressedms turns boosting on, and 0 or a negative value turns it off.
            PowerHelper.setFlightBoosting(entity, pressedms > 0);
        } else if (type == 21) {
            PowerHelper.setFlightVerticalInput(entity, pressedms);
        } else if (type == 22) {
            PowerHelper.setFlightForwarding(entity, pressedms > 0);
        } else if (type == 23) {
            PowerHelper.setFlightHoverMoveInput(entity, pressedms);
        } else if (type == 24) {
            PowerHelper.setImpactAttackHeld(entity, pressedms > 0);
        } else if (type == 30) { // Called when you release the keybind
            SuperpowerOnKeyPressedProcedure.cancelRegularPress(entity);
        } else if (type == 40) {
            // pressedms goes through as received here, unlike the flag codes above.
            SuperpowerOnKeyPressedProcedure.releaseComboSlot(entity, pressedms);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BoysMod.addNetworkMessage(SuperpowerMessage.class, SuperpowerMessage::buffer, SuperpowerMessage::new, SuperpowerMessage::handler);
    }


}
