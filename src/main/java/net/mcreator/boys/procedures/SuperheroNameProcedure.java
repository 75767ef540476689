/*
 * Sets, cleans and distributes superhero names. The command path parses the "name" argument and
 * normalizes it with cleanDisplayName. It then stores and syncs the name in the capability,
 * broadcasts it to every client as a UUID-keyed sync message, and reports the change in chat. On
 * login, the joining player's name is broadcast, and every online player's name is sent to the
 * joiner alone.
 */
package net.mcreator.boys.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.SuperheroNameSyncMessage;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class SuperheroNameProcedure {
    public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
        if (entity == null)
            return;
        String name = "";
        try {
            // A parse failure leaves the name empty, which clears the stored name.
            name = MessageArgument.m_96835_(arguments, "name").getString();
        } catch (CommandSyntaxException ignored) {
        }
        // The cleaned value is used for storage, the broadcast and the chat reply alike.
        String cleanName = cleanDisplayName(name);
        entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            capability.superhero_name = cleanName;
            capability.syncPlayerVariables(entity);
        });
        if (entity instanceof ServerPlayer sp) {
            syncSuperheroName(sp, cleanName);
        }
        // One of two chat messages, chosen by whether the cleaned name is empty.
        if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
            _player.m_5661_(Component.m_237113_(cleanName.isEmpty() ? "Имя сброшено" : "Имя изменено на " + cleanName), false);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer joiningPlayer) {
            syncSuperheroName(joiningPlayer);
            // Send every online player's superhero name to the joining player.
            for (ServerPlayer onlinePlayer : joiningPlayer.f_8924_.m_6846_().m_11314_()) {
                // Names are cleaned again when read, and a player without the capability is sent
                // as an empty name.
                String name = onlinePlayer.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .map(vars -> cleanDisplayName(vars.superhero_name))
                        .orElse("");
                BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> joiningPlayer),
                        new SuperheroNameSyncMessage(onlinePlayer.m_20148_(), name));
            }
        }
    }

    private static String cleanDisplayName(String rawName) {
        if (rawName == null) return "";
        // Strips both quote kinds, cuts at the first '<', then collapses whitespace runs. For
        // example, "Blue  Hawk" <abc> becomes Blue Hawk.
        String name = rawName.replace("\"", "").replace("'", "").trim();
        int chatNameStart = name.indexOf('<');
        if (chatNameStart >= 0)
            name = name.substring(0, chatNameStart).trim();
        name = name.replaceAll("\\s+", " ");
        // Blank results become the empty string, the value every caller here stores or sends for
        // no name.
        return name.isBlank() ? "" : name;
    }

    public static void syncSuperheroName(ServerPlayer player) {
        // Reads and cleans the stored name, so a raw stored value is normalized before it is
        // broadcast.
        String name = player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> cleanDisplayName(vars.superhero_name))
                .orElse("");
        syncSuperheroName(player, name);
    }

    private static void syncSuperheroName(ServerPlayer player, String name) {
        // Sent to every connected client, not only to the named player.
        BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(),
                new SuperheroNameSyncMessage(player.m_20148_(), name));
    }
}
