/*
 * Registers three alias commands, laser_editor, laser_config and lasers, which share one body and
 * take no arguments. Each one finds the source entity and falls back to Forge's fake player when
 * there is none and the level is a ServerLevel. It then opens the laser editor through
 * LaserSettings.openEditor, but only if the entity is a ServerPlayer. Each returns 1 whether or
 * not an editor was opened.
 */
package net.mcreator.boys.command;

import net.mcreator.boys.procedures.LaserSettings;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class LaserConfigCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("laser_editor").executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			// A source with no entity gets the level's Forge fake player. FakePlayer extends
			// ServerPlayer, so the check below also passes for it and openEditor receives the fake
			// player.
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);

			if (entity instanceof ServerPlayer player) {
				LaserSettings.openEditor(player);
			}

			return 1;
		}));
		// Same body as laser_editor, so any change to one alias has to be copied to the other two.
		event.getDispatcher().register(Commands.m_82127_("laser_config").executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);

			if (entity instanceof ServerPlayer player) {
				LaserSettings.openEditor(player);
			}

			return 1;
		}));
		// Third alias, with the same body as the two above.
		event.getDispatcher().register(Commands.m_82127_("lasers").executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);

			if (entity instanceof ServerPlayer player) {
				LaserSettings.openEditor(player);
			}

			return 1;
		}));
	}
}
