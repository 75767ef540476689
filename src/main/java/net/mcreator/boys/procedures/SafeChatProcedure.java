/*
 * Cancels every server chat message and sends a replacement line of the form "<name> text". The
 * name is the morph name if set, otherwise the cleaned superhero name, otherwise the sender's
 * username.
 */
package net.mcreator.boys.procedures;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SafeChatProcedure {
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // Without a player or server the event is left uncancelled, so the normal chat path runs.
        if (player == null || player.f_8924_ == null) {
            return;
        }

        event.setCanceled(true);
        player.f_8924_.m_6846_().m_240416_(Component.m_237113_("<" + getChatName(player, event.getUsername()) + "> " + event.getRawText()), false);
    }

    private static String getChatName(ServerPlayer player, String fallbackName) {
        String morphName = MorphManager.getMorphedName(player);
        if (!morphName.isEmpty()) {
            return morphName;
        }
        return player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY)
                .map(capability -> cleanDisplayName(capability.superhero_name))
                .filter(name -> !name.isEmpty())
                .orElse(fallbackName);
    }

    /**
     * Strips quotes, cuts everything from the first '<', and collapses whitespace. Example:
     * "\"Star  Light\" <x>" gives "Star Light". A blank result returns "", so the caller falls
     * back to the username.
     */
    private static String cleanDisplayName(String rawName) {
        if (rawName == null) {
            return "";
        }
        String name = rawName.replace("\"", "").replace("'", "").trim();
        int chatNameStart = name.indexOf('<');
        if (chatNameStart >= 0) {
            name = name.substring(0, chatNameStart).trim();
        }
        name = name.replaceAll("\\s+", " ");
        return name.isBlank() ? "" : name;
    }
}
