/*
 * Turns a held Compound V item into a power grant. The stack is tagged for its animation at once,
 * and the real work runs later through the server work queue. When the delayed task runs, it first
 * checks that the entity still holds that item, then replaces the main-hand stack. A server player
 * whose existing power can be boosted gets the boost and nothing else. Otherwise a power is
 * rolled, persistent state is reset and effects applied, capability flags are rewritten and
 * synced, and combo state is cleared.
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

public class CompoundVRightclickedProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if (itemstack.m_41720_() instanceof CompoundVItem) {
			// The stack's tag gets geckoAnim set to pum immediately, before the delayed work
			// below.
			itemstack.m_41784_().m_128359_("geckoAnim", "pum");
		}
		// Deferred by 45 through BoysMod.queueServerWork; the lambda captures entity and
		// itemstack, so everything inside reads their state when it runs, not at right-click time.
		BoysMod.queueServerWork(45, () -> {
			// Compares item types, not stacks, so any stack of the same item in the main hand
			// passes this check.
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
				if (entity instanceof LivingEntity _entity) {
					ItemStack _setstack = new ItemStack(Blocks.f_50016_);
					_setstack.m_41764_(1);
					_entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
					if (_entity instanceof Player _player)
						_player.m_150109_().m_6596_();
				}
				if (entity instanceof ServerPlayer sp) {
					// With no capability attached, this falls back to a new variables object,
					// which the boost check then reads.
					BoysModVariables.PlayerVariables vars = sp.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null)
							.orElse(new BoysModVariables.PlayerVariables());
					// A successful boost returns early, so the roll and the reset below are
					// skipped.
					if (AbilityEffectsProcedure.canBoostExistingPower(vars)) {
						AbilityEffectsProcedure.applyCompoundVBoost(sp, vars);
						vars.syncPlayerVariables(sp);
						sp.m_5661_(Component.m_237113_("Compound V \u0443\u0441\u0438\u043B\u0438\u043B \u0441\u043F\u043E\u0441\u043E\u0431\u043D\u043E\u0441\u0442\u044C \u043D\u0430 5 \u043C\u0438\u043D\u0443\u0442"), false);
						return;
					}
				}
				// Results 1 to 6 map to the listed powers; any other value falls to the default
				// branch and yields flight.
				int roll = Mth.m_216271_(RandomSource.m_216327_(), 1, 7);
				String power;
				switch (roll) {
					case 1 -> power = "invisibility";
					case 2 -> power = "speed";
					case 3 -> power = "water";
					case 4 -> power = "lasers";
					case 5 -> power = "beam";
					case 6 -> power = "super_senses";
					default -> power = "flight";
				}

				// Only server players get their persistent state reset and effects applied; other
				// entities only lose the temporary timer.
				if (entity instanceof ServerPlayer sp) {
					EverytickProcedure.resetPersistentPowerState(sp);
					AbilityEffectsProcedure.applyPermanentPowerEffects(sp, power);
				} else {
					TemporaryVRightclickedProcedure.clearTemporaryTimer(entity);
				}
				// Skipped entirely when the entity carries no variables capability; time slow is
				// switched off and its scale restored to 1.0 before syncing.
				entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.have_power = true;
					capability.using_power = false;
					capability.can_use_power = true;
					capability.timeSlow = false;
					capability.timeScale = 1.0;
					capability.power = power;
					capability.syncPlayerVariables(entity);
					if (entity instanceof ServerPlayer serverPlayer) {
						TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
					}
				});
				// Combo state is cleared after the new single power is stored, so no earlier combo
				// survives the grant.
				PowerHelper.clearComboState(entity);
				if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
					_player.m_5661_(Component.m_237113_("\u041F\u043E\u043B\u0443\u0447\u0435\u043D\u0430 \u0441\u043F\u043E\u0441\u043E\u0431\u043D\u043E\u0441\u0442\u044C - " + getPowerName(power)), false);
			}
		});
	}

	private static String getPowerName(String power) {
		return PowerHelper.displayName(power);
	}
}
