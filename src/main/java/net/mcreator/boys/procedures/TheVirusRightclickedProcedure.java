/*
 * Consumes The Virus item after a 45-tick delay and strips the player's superpower. It uses the
 * same animation tag and main-hand check as Temporary V, then replaces the held stack and removes
 * a mob effect. Persistent and temporary power state are cleared and any morph is reverted. The
 * variables are then written with have_power false and no power, and the HUD and client timer are
 * synced.
 */
package net.mcreator.boys.procedures;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.item.CompoundVItem;
import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class TheVirusRightclickedProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if (itemstack.m_41720_() instanceof CompoundVItem)
			itemstack.m_41784_().m_128359_("geckoAnim", "pum");
		BoysMod.queueServerWork(45, () -> {
			// only consume the item if it is still held in the main hand
			if ((entity instanceof LivingEntity _livEnt0 ? _livEnt0.m_21205_() : ItemStack.f_41583_).m_41720_() != itemstack.m_41720_()) return;
			if (entity instanceof LivingEntity _entity) {
			ItemStack _setstack = new ItemStack(Blocks.f_50016_);
			_setstack.m_41764_(1);
			_entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
			_entity.m_21195_(MobEffects.f_19600_);
			if (_entity instanceof Player _player)
				_player.m_150109_().m_6596_();
		}
		// Persistent state, timed effects and any morph are cleared before the variables are
		// wiped, all only for server players.
		if (entity instanceof ServerPlayer serverPlayer) {
			EverytickProcedure.resetPersistentPowerState(serverPlayer);
			TemporaryVRightclickedProcedure.clearTemporaryTimer(serverPlayer);
			if (MorphManager.isMorphed(serverPlayer))
				MorphManager.revertMorph(serverPlayer);
		}
		entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			playerVariables.have_power = false;
			playerVariables.using_power = false;
			// can_use_power stays true while have_power becomes false. hasUsablePower needs both,
			// so power presses fail until a new power is granted.
			playerVariables.can_use_power = true;
			playerVariables.timeSlow = false;
			playerVariables.timeScale = 1.0;
			playerVariables.power = "";
			playerVariables.syncPlayerVariables(entity);
			// Unlike Temporary V, combo state is cleared inside the callback here, so it stays as
			// it is when the capability is absent.
			PowerHelper.clearComboState(entity);
			if (entity instanceof ServerPlayer serverPlayer) {
				PowerHelper.syncAbilityHud(serverPlayer, playerVariables);
				TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
			}
		});
			if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
				_player.m_5661_(Component.m_237113_("The Virus забрал суперсилу"), false);
		});
	}
}
