/*
 * Registers superhero_name_set and a shorter alias, name. Each takes one message argument called
 * name and passes the whole command context plus the source entity to
 * SuperheroNameProcedure.execute. When the source has no entity and its level is a ServerLevel,
 * the Forge fake player for that level is passed instead. Otherwise the entity may be null. The
 * procedure receives the context rather than parsed text, so it does its own argument reading.
 */
package net.mcreator.boys.command;

import net.mcreator.boys.procedures.SuperheroNameProcedure;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SuperheroNameCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// MessageArgument takes the rest of the input line, so a name may contain spaces. Each
		// command returns 1 whatever the procedure does.
		event.getDispatcher().register(Commands.m_82127_("superhero_name_set").then(Commands.m_82129_("name", MessageArgument.m_96832_()).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);

			SuperheroNameProcedure.execute(arguments, entity);
			return 1;
		})));
		// Alias with a body identical to superhero_name_set, so keep the two in step.
		event.getDispatcher().register(Commands.m_82127_("name").then(Commands.m_82129_("name", MessageArgument.m_96832_()).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);

			SuperheroNameProcedure.execute(arguments, entity);
			return 1;
		})));
	}
}
