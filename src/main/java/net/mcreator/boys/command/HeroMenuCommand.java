/*
 * Registers the /hero command. Running it sends a HeroMenuOpenMessage over BoysMod.PACKET_HANDLER
 * to the player who ran it. The message carries the result of the same m_6761_(2) check that gates
 * the command.
 */
package net.mcreator.boys.command;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.HeroMenuOpenMessage;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class HeroMenuCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// Brigadier's requires predicate hides this node from any source that fails m_6761_(2),
		// and blocks it from running for them.
		event.getDispatcher().register(Commands.m_82127_("hero").requires(s -> s.m_6761_(2)).executes(context -> {
			ServerPlayer player = context.getSource().m_81375_();
			boolean op = context.getSource().m_6761_(2);
			// PacketDistributor.PLAYER sends the message only to this one player, not to every
			// connected client.
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new HeroMenuOpenMessage(op));
			return 1;
		}));
	}
}
