/*
 * Consumes a Temporary V item after a delay and grants one random power for a fixed time. On use,
 * a CompoundVItem gets the "geckoAnim" tag "pum". 45 ticks later, queued server work checks that
 * the item is still in the main hand and replaces it. It then resets persistent power state,
 * registers the timed effect with AbilityEffectsProcedure and writes the new power into the player
 * variables. tickTemporaryPower and clearTemporaryTimer only delegate to AbilityEffectsProcedure,
 * which keeps the countdown.
 */
package net.mcreator.boys.procedures;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.item.CompoundVItem;
import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class TemporaryVRightclickedProcedure {

	/**
	 * 20 × 60 × 20 = 24,000 ticks, which is the "20 мин." in the message at 20 ticks per second.
	 */
	private static final int TEMPORARY_V_DURATION_TICKS = 20 * 60 * 20;

	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if (itemstack.m_41720_() instanceof CompoundVItem)
			itemstack.m_41784_().m_128359_("geckoAnim", "pum");
		BoysMod.queueServerWork(45, () -> {
			// only consume the item if it is still held in the main hand
			if ((entity instanceof LivingEntity _livEnt0 ? _livEnt0.m_21205_() : ItemStack.f_41583_).m_41720_() != itemstack.m_41720_()) return;
			// The main hand is overwritten with a new one-count stack rather than shrunk, so a
			// held stack of several items is replaced whole.
			if (entity instanceof LivingEntity _entity) {
				ItemStack _setstack = new ItemStack(Blocks.f_50016_);
				_setstack.m_41764_(1);
				_entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
				if (_entity instanceof Player _player)
					_player.m_150109_().m_6596_();
			}
			// The power is drawn once and reused for the effect, the variables and the message, so
			// all three agree.
			String randomPower = randomPower();
			if (entity instanceof ServerPlayer serverPlayer) {
				// Only server players get the reset and the timed effect. Other entities with the
				// capability still get the variables written below.
				EverytickProcedure.resetPersistentPowerState(serverPlayer);
				AbilityEffectsProcedure.applyTemporaryPowerEffect(serverPlayer, randomPower, TEMPORARY_V_DURATION_TICKS);
			}
			entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
				playerVariables.have_power = true;
				// using_power starts false, so the new power has to be turned on with the power
				// key, and any earlier time slow is cancelled.
				playerVariables.using_power = false;
				playerVariables.can_use_power = true;
				playerVariables.timeSlow = false;
				playerVariables.timeScale = 1.0;
				playerVariables.power = randomPower;
				playerVariables.syncPlayerVariables(entity);
				if (entity instanceof ServerPlayer serverPlayer) {
					TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
					PowerHelper.syncAbilityHud(serverPlayer, playerVariables);
				}
			});
			// This runs outside the capability callback, so combo state is cleared even when the
			// capability is absent.
			PowerHelper.clearComboState(entity);
			if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
				_player.m_5661_(Component.m_237113_("Temporary V: " + PowerHelper.displayName(randomPower) + " на 20 мин."), false);
		});
	}

	/**
	 * Returns whatever tickAbilityEffects reports for this player on this tick.
	 */
	public static boolean tickTemporaryPower(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		return AbilityEffectsProcedure.tickAbilityEffects(player, variables);
	}

	public static void clearTemporaryTimer(Entity entity) {
		AbilityEffectsProcedure.clearAllAbilityEffects(entity);
	}

	private static String randomPower() {
		// Cases 1 to 6 map to named powers; any other drawn value falls to flight.
		return switch (Mth.m_216271_(RandomSource.m_216327_(), 1, 7)) {
			case 1 -> "invisibility";
			case 2 -> "speed";
			case 3 -> "water";
			case 4 -> "lasers";
			case 5 -> "beam";
			case 6 -> "super_senses";
			default -> "flight";
		};
	}
}
