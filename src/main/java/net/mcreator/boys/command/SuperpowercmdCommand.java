/*
 * Registers /superpower, gated by the m_6761_(2) requirement, with two branches. The combo branch
 * puts "combo " back in front of its text. The bare branch passes its text unchanged. Both hand
 * the text and the entity from getEntity to GrantSuperpowerProcedure.execute and return 0.
 */
package net.mcreator.boys.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.boys.procedures.GrantSuperpowerProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SuperpowercmdCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher()
				.register(Commands.m_82127_("superpower").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("combo").then(Commands.m_82129_("powers", StringArgumentType.greedyString()).executes(arguments -> {
					// Restoring the word the literal consumed means the procedure sees the same
					// string it would get if the greedy branch had taken the whole input.
					GrantSuperpowerProcedure.execute("combo " + StringArgumentType.getString(arguments, "powers"), getEntity(arguments));
					return 0;
				}))).then(Commands.m_82129_("superpower", StringArgumentType.greedyString()).executes(arguments -> {
					GrantSuperpowerProcedure.execute(StringArgumentType.getString(arguments, "superpower"), getEntity(arguments));
					return 0;
				})));
	}

	/**
	 * Returns the source entity. If there is none and the level is a ServerLevel, it returns that
	 * level's fake player, and otherwise null.
	 */
	private static Entity getEntity(CommandContext<CommandSourceStack> arguments) {
		Level world = arguments.getSource().getUnsidedLevel();
		Entity entity = arguments.getSource().m_81373_();
		// Sources without an entity (e.g. the console) fall back to a fake player
		if (entity == null && world instanceof ServerLevel _servLevel)
			entity = FakePlayerFactory.getMinecraft(_servLevel);

		return entity;
	}
}
