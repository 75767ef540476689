/*
 * Grants a named power or a combo from a command. The context variant pulls the "superpower"
 * argument and hands the text to the string variant. That variant parses it with PowerHelper and
 * rejects an empty result with a usage message. It then runs the same sequence as Compound V:
 * reset persistent state and apply effects for server players, rewrite and sync the capability
 * flags, clear combo state, and report the result in chat.
 */
package net.mcreator.boys.procedures;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class GrantSuperpowerProcedure {
	/** Reads the "superpower" argument as a string or, failing that, as a message. */
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		// Stays empty when both parsers throw; the empty text still goes through parseCommandPower
		// in the string variant.
		String name = "";
		try {
			name = StringArgumentType.getString(arguments, "superpower");
		} catch (IllegalArgumentException ignored) {
			try {
				name = MessageArgument.m_96835_(arguments, "superpower").getString();
			} catch (CommandSyntaxException | IllegalArgumentException ignored2) {
			}
		}
		execute(name, entity);
	}

	/** Command input: /superpower invisibility OR /superpower combo speed lasers flight */
	public static void execute(String commandInput, Entity entity) {
		if (entity == null)
			return;
		// The parsed value, not the raw input, is what gets stored, so combo text is reduced to
		// whatever form PowerHelper returns.
		String power = PowerHelper.parseCommandPower(commandInput);

		// An empty parse changes no state; only the usage hint is sent.
		if (power.isEmpty()) {
			if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
				_player.m_5661_(Component.m_237113_("Комбо пустое. Пример: /superpower combo speed lasers flight"), false);
			return;
		}

		// Effects are applied before the capability is updated, in the same order as the Compound
		// V path.
		if (entity instanceof ServerPlayer sp) {
			EverytickProcedure.resetPersistentPowerState(sp);
			AbilityEffectsProcedure.applyPermanentPowerEffects(sp, power);
		} else {
			TemporaryVRightclickedProcedure.clearTemporaryTimer(entity);
		}
		entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.power = power;
			capability.have_power = true;
			capability.using_power = false;
			capability.can_use_power = true;
			capability.timeSlow = false;
			capability.timeScale = 1.0;
			capability.syncPlayerVariables(entity);
			if (entity instanceof ServerPlayer serverPlayer) {
				TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
			}
		});
		// Runs after the capability write, so combo state starts fresh even when the new power is
		// itself a combo.
		PowerHelper.clearComboState(entity);

		if (entity instanceof Player _player && !_player.m_9236_().m_5776_()) {
			// Combos are described slot by slot; single powers use their display name.
			if (PowerHelper.isCombo(power)) {
				_player.m_5661_(Component.m_237113_("Комбо готово: " + PowerHelper.comboSlotDescription(power)), false);
			} else {
				_player.m_5661_(Component.m_237113_("Получена способность - " + PowerHelper.displayName(power)), false);
			}
		}
	}
}
