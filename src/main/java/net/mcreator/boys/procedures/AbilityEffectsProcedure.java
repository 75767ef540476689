/*
 * Keeps a player's power-linked mob effects in step with the stored power. It also runs three
 * timed modes, each tracked by tags in the entity's persistent data: a Temporary V power that ends
 * when its effects run out, an effect-driven power granted because the player already carries
 * power effects, and a Compound V boost that raises the amplifier to 1 until a world-time
 * deadline. tickAbilityEffects is the per-tick entry point: it grants or clears the power,
 * advances the boost, then takes the temporary, effect-driven or permanent path. syncPowerEffects
 * adds and removes the effects, and expectedPowers turns a single or combo power string into known
 * effect keys.
 */
package net.mcreator.boys.procedures;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.boys.init.BoysExtraMobEffects;
import net.mcreator.boys.network.BoysModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class AbilityEffectsProcedure {
	private static final String TEMPORARY_V_MARKER_TAG = "BoysTemporaryVPower";
	private static final String TEMPORARY_V_REMAINING_TICKS_TAG = "BoysTemporaryVRemainingTicks";
	private static final String EFFECT_DRIVEN_MARKER_TAG = "BoysAbilityFromEffect";
	private static final String COMPOUND_V_BOOST_TICKS_TAG = "BoysCompoundVBoostTicks";
	private static final String COMPOUND_V_BOOST_EXPIRES_AT_TAG = "BoysCompoundVBoostExpiresAt";
	/**
	 * Passed as the effect length for permanent powers, and also read back as "no end" when
	 * remaining time is computed.
	 */
	private static final int INFINITE_TICKS = -1;
	/**
	 * 20 ticks a second times 5 minutes gives 6000 ticks.
	 */
	public static final int COMPOUND_V_BOOST_DURATION_TICKS = 20 * 5 * 60;

	/**
	 * All three timed markers are cleared first, so later ticks take the permanent path. Every
	 * expected effect is then forced to an infinite duration.
	 */
	public static void applyPermanentPowerEffects(ServerPlayer player, String power) {
		if (player == null)
			return;
		clearTemporaryMarker(player);
		clearEffectDrivenMarker(player);
		clearCompoundVBoost(player);
		syncPowerEffects(player, power, INFINITE_TICKS, true);
	}

	/**
	 * Removes every power effect and every marker, including the boost, before setting the
	 * temporary marker. Each effect is then added at amplifier 0 with the given duration, and
	 * their countdown becomes the power's clock; for example, 6000 ticks gives a five-minute
	 * power.
	 */
	public static void applyTemporaryPowerEffect(ServerPlayer player, String power, int durationTicks) {
		if (player == null)
			return;
		clearAllAbilityEffects(player);
		clearEffectDrivenMarker(player);
		player.getPersistentData().m_128379_(TEMPORARY_V_MARKER_TAG, true);
		player.getPersistentData().m_128405_(TEMPORARY_V_REMAINING_TICKS_TAG, durationTicks);
		for (String expectedPower : expectedPowers(power))
			addPowerEffect(player, expectedPower, durationTicks);
	}

	/**
	 * Returns true only when this tick ended the power, through temporary expiry or effect-driven
	 * loss; every other path, including having no power, returns false. The grant runs before the
	 * have_power check, so a player carrying power effects gets the power on the same tick. The
	 * temporary marker is checked before the effect-driven one.
	 */
	public static boolean tickAbilityEffects(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		if (player == null || variables == null)
			return false;
		removeLegacyTemporaryV(player);
		grantPowerFromCommandEffects(player, variables);
		if (!variables.have_power || variables.power == null || variables.power.isEmpty()) {
			clearTemporaryMarker(player);
			clearCompoundVBoost(player);
			clearAllAbilityEffects(player);
			return false;
		}
		// Runs before the branches, so a boost that has just ended has already reset the
		// amplifiers.
		tickCompoundVBoost(player, variables);
		if (isTemporaryPower(player))
			return tickTemporaryAbilityEffects(player, variables);
		if (isEffectDrivenPower(player))
			return tickEffectDrivenAbilityEffects(player, variables);
		// Only an unmarked power reaches this call, and it does not force the duration.
		syncPowerEffects(player, variables.power, INFINITE_TICKS, false);
		return false;
	}

	/**
	 * The host keeps neither persistent data nor effects across death. A Temporary V power gets its
	 * effects back with the time it had left, and an effect-driven power keeps its marker so it ends
	 * once its effects are found missing.
	 */
	public static void copyTimedPower(Player original, Player clone, String power) {
		if (!(clone instanceof ServerPlayer player))
			return;
		// applyTemporaryPowerEffect clears the other markers, so it goes first.
		if (isTemporaryPower(original))
			applyTemporaryPowerEffect(player, power, Math.max(1, original.getPersistentData().m_128451_(TEMPORARY_V_REMAINING_TICKS_TAG)));
		if (isEffectDrivenPower(original))
			player.getPersistentData().m_128379_(EFFECT_DRIVEN_MARKER_TAG, true);
	}

	/**
	 * Boosting needs an existing power, so null variables, an unset power flag and a null or empty
	 * power string are all rejected.
	 */
	public static boolean canBoostExistingPower(BoysModVariables.PlayerVariables variables) {
		return variables != null && variables.have_power && variables.power != null && !variables.power.isEmpty();
	}

	/**
	 * Resets the boost to a full 6000 ticks even while one is running, and sets the deadline to
	 * the current world time plus 6000. Both tags are written before syncPowerEffects, which reads
	 * the deadline to pick amplifier 1. The power's own timer is kept through
	 * effectDurationForCurrentPower.
	 */
	public static void applyCompoundVBoost(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		if (player == null || !canBoostExistingPower(variables))
			return;
		player.getPersistentData().m_128405_(COMPOUND_V_BOOST_TICKS_TAG, COMPOUND_V_BOOST_DURATION_TICKS);
		player.getPersistentData().m_128356_(COMPOUND_V_BOOST_EXPIRES_AT_TAG, player.m_9236_().m_46467_() + COMPOUND_V_BOOST_DURATION_TICKS);
		syncPowerEffects(player, variables.power, effectDurationForCurrentPower(player, variables), true);
		PowerHelper.syncAbilityHud(player, variables);
	}

	public static boolean isCompoundVBoosted(Entity entity) {
		return remainingCompoundVBoostTicks(entity) > 0;
	}

	/**
	 * Non-living entities are skipped entirely, markers included. Every registered power effect is
	 * removed, not only those of the current power.
	 */
	public static void clearAllAbilityEffects(Entity entity) {
		if (!(entity instanceof LivingEntity livingEntity))
			return;
		clearTemporaryMarker(entity);
		clearEffectDrivenMarker(entity);
		clearCompoundVBoost(entity);
		removeLegacyTemporaryV(livingEntity);
		for (String power : BoysExtraMobEffects.POWER_EFFECT_IDS.keySet()) {
			MobEffect effect = BoysExtraMobEffects.effectForPower(power);
			if (effect != null)
				livingEntity.m_21195_(effect);
		}
	}

	/**
	 * If any expected effect is gone, or the power maps to no known effect, the power expires at
	 * once. Otherwise the remaining time is the shortest among the effects: with 2400 and 2350
	 * ticks left, 2350 is stored. The minute notice appears only on ticks that are an exact
	 * multiple of 1200, so 2400 shows 2.
	 */
	private static boolean tickTemporaryAbilityEffects(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		Set<String> expectedPowers = expectedPowers(variables.power);
		if (expectedPowers.isEmpty()) {
			expireTemporaryPower(player, variables);
			return true;
		}
		int remainingTicks = Integer.MAX_VALUE;
		for (String power : expectedPowers) {
			MobEffect effect = BoysExtraMobEffects.effectForPower(power);
			MobEffectInstance effectInstance = effect == null ? null : player.m_21124_(effect);
			if (effectInstance == null) {
				expireTemporaryPower(player, variables);
				return true;
			}
			remainingTicks = Math.min(remainingTicks, effectInstance.m_19557_());
		}
		player.getPersistentData().m_128405_(TEMPORARY_V_REMAINING_TICKS_TAG, remainingTicks);
		if (remainingTicks % 1200 == 0)
			player.m_5661_(Component.m_237113_("Temporary V: осталось " + (remainingTicks / 1200) + " мин."), true);
		// Forcing the duration to the shortest remaining time keeps all the effects ending on the
		// same tick.
		syncPowerEffects(player, variables.power, remainingTicks, true);
		removeUnexpectedPowerEffects(player, expectedPowers);
		return false;
	}

	/**
	 * A missing expected effect ends the power. Durations are not re-applied here, so the power
	 * lasts only as long as the effects the player was given.
	 */
	private static boolean tickEffectDrivenAbilityEffects(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		Set<String> expectedPowers = expectedPowers(variables.power);
		if (expectedPowers.isEmpty()) {
			clearEffectDrivenPower(player, variables);
			return true;
		}
		for (String power : expectedPowers) {
			MobEffect effect = BoysExtraMobEffects.effectForPower(power);
			if (effect == null || !player.m_21023_(effect)) {
				clearEffectDrivenPower(player, variables);
				return true;
			}
		}
		removeUnexpectedPowerEffects(player, expectedPowers);
		return false;
	}

	private static void expireTemporaryPower(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		EverytickProcedure.resetPersistentPowerState(player);
		// The temporary marker is left in place here; on the next tick, have_power is false, and
		// that path clears the marker along with any leftover effects.
		variables.have_power = false;
		variables.using_power = false;
		variables.can_use_power = true;
		variables.timeSlow = false;
		variables.timeScale = 1D;
		variables.power = "";
		variables.syncPlayerVariables(player);
		PowerHelper.syncAbilityHud(player, variables);
		TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
		player.m_5661_(Component.m_237113_("Действие Temporary V закончилось"), false);
	}

	/**
	 * forceDuration decides whether a duration mismatch alone triggers a re-add. The permanent
	 * tick passes false, so it keeps an existing finite effect unless one of the instance checks
	 * fails or the amplifier differs.
	 */
	private static void syncPowerEffects(ServerPlayer player, String power, int durationTicks, boolean forceDuration) {
		Set<String> expectedPowers = expectedPowers(power);
		removeUnexpectedPowerEffects(player, expectedPowers);
		// The amplifier is 1 while the boost deadline is still ahead and 0 otherwise.
		int amplifier = isCompoundVBoosted(player) ? 1 : 0;
		for (String expectedPower : expectedPowers) {
			MobEffect effect = BoysExtraMobEffects.effectForPower(expectedPower);
			if (effect == null)
				continue;
			MobEffectInstance current = player.m_21124_(effect);
			// The host keeps a stronger amplifier when a weaker one is added, so it is removed first.
			if (current != null && current.m_19564_() > amplifier) {
				player.m_21195_(effect);
				current = null;
			}
			if (current == null || current.m_19572_() || !current.m_19575_() || current.m_19564_() != amplifier
					|| forceDuration && current.m_19557_() != durationTicks)
				addPowerEffect(player, expectedPower, durationTicks, amplifier);
		}
	}

	private static void addPowerEffect(ServerPlayer player, String power, int durationTicks) {
		addPowerEffect(player, power, durationTicks, 0);
	}

	private static void addPowerEffect(ServerPlayer player, String power, int durationTicks, int amplifier) {
		MobEffect effect = BoysExtraMobEffects.effectForPower(power);
		if (effect != null)
			player.m_7292_(new MobEffectInstance(effect, durationTicks, amplifier, false, false, true));
	}

	private static void removeUnexpectedPowerEffects(LivingEntity entity, Set<String> expectedPowers) {
		for (String power : BoysExtraMobEffects.POWER_EFFECT_IDS.keySet()) {
			if (expectedPowers.contains(power))
				continue;
			MobEffect effect = BoysExtraMobEffects.effectForPower(power);
			if (effect != null)
				entity.m_21195_(effect);
		}
	}

	/**
	 * Does nothing if the player already has a power, so effects gained on top of a power never
	 * replace it. One found effect becomes the power itself. Several found effects become a combo:
	 * the keys, in map order, are joined with commas after PowerHelper.COMBO_PREFIX. The marker
	 * set here sends later ticks down the effect-driven path.
	 */
	private static void grantPowerFromCommandEffects(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		List<String> powers = powersFromEffects(player);
		if (powers.isEmpty() || variables.have_power)
			return;
		variables.power = powers.size() == 1 ? powers.get(0) : PowerHelper.COMBO_PREFIX + String.join(",", powers);
		variables.have_power = true;
		variables.using_power = false;
		variables.can_use_power = true;
		variables.timeSlow = false;
		variables.timeScale = 1D;
		variables.syncPlayerVariables(player);
		player.getPersistentData().m_128379_(EFFECT_DRIVEN_MARKER_TAG, true);
		PowerHelper.clearComboState(player);
		PowerHelper.syncAbilityHud(player, variables);
		TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
	}

	private static List<String> powersFromEffects(LivingEntity entity) {
		List<String> powers = new ArrayList<>();
		for (String power : BoysExtraMobEffects.POWER_EFFECT_IDS.keySet()) {
			MobEffect effect = BoysExtraMobEffects.effectForPower(power);
			if (effect != null && entity.m_21023_(effect))
				powers.add(power);
		}
		return powers;
	}

	/**
	 * Order is kept and duplicates collapse, so a combo that names a power twice yields one entry.
	 * Unknown names are dropped, which can leave the set empty and make the timed paths end the
	 * power.
	 */
	private static Set<String> expectedPowers(String power) {
		Set<String> powers = new LinkedHashSet<>();
		if (PowerHelper.isCombo(power)) {
			for (String comboPower : PowerHelper.getComboPowers(power))
				addKnownPower(powers, comboPower);
		} else {
			addKnownPower(powers, power);
		}
		return powers;
	}

	private static void addKnownPower(Set<String> powers, String power) {
		String normalized = PowerHelper.normalizePower(power);
		if (BoysExtraMobEffects.POWER_EFFECT_IDS.containsKey(normalized))
			powers.add(normalized);
	}

	private static boolean isTemporaryPower(Entity entity) {
		return entity != null && entity.getPersistentData().m_128471_(TEMPORARY_V_MARKER_TAG);
	}

	private static boolean isEffectDrivenPower(Entity entity) {
		return entity != null && entity.getPersistentData().m_128471_(EFFECT_DRIVEN_MARKER_TAG);
	}

	private static void clearTemporaryMarker(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().m_128473_(TEMPORARY_V_MARKER_TAG);
		entity.getPersistentData().m_128473_(TEMPORARY_V_REMAINING_TICKS_TAG);
	}

	/**
	 * A boost ends in one of two ways. A deadline that has already passed, with its tags still
	 * present, is cleared without any message. A count of exactly 1 is cleared and shows the end
	 * notice.
	 */
	private static void tickCompoundVBoost(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		int ticks = remainingCompoundVBoostTicks(player);
		if (ticks <= 0) {
			if (player.getPersistentData().m_128441_(COMPOUND_V_BOOST_TICKS_TAG) || player.getPersistentData().m_128441_(COMPOUND_V_BOOST_EXPIRES_AT_TAG)) {
				clearCompoundVBoost(player);
				syncPowerEffects(player, variables.power, effectDurationForCurrentPower(player, variables), true);
				PowerHelper.syncAbilityHud(player, variables);
			}
			return;
		}
		if (ticks <= 1) {
			clearCompoundVBoost(player);
			syncPowerEffects(player, variables.power, effectDurationForCurrentPower(player, variables), true);
			PowerHelper.syncAbilityHud(player, variables);
			player.m_5661_(Component.m_237113_("Усиление Compound V закончилось"), true);
			return;
		}
		// Storing the count recomputed from the deadline keeps the older ticks tag in step with
		// it.
		player.getPersistentData().m_128405_(COMPOUND_V_BOOST_TICKS_TAG, ticks);
		if (ticks % 1200 == 0)
			player.m_5661_(Component.m_237113_("Compound V: усиление еще " + (ticks / 1200) + " мин."), true);
	}

	/**
	 * Gives the duration that a re-add should keep: the stored temporary remainder (at least 1),
	 * -1 for a permanent power, or, for an effect-driven power, the shortest finite remaining
	 * time.
	 */
	private static int effectDurationForCurrentPower(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		if (isTemporaryPower(player))
			return Math.max(1, player.getPersistentData().m_128451_(TEMPORARY_V_REMAINING_TICKS_TAG));
		if (!isEffectDrivenPower(player))
			return INFINITE_TICKS;
		// An effect-driven power keeps the time its shortest effect has left; a missing one counts as 1.
		int remainingTicks = Integer.MAX_VALUE;
		for (String power : expectedPowers(variables.power)) {
			MobEffectInstance effect = player.m_21124_(BoysExtraMobEffects.effectForPower(power));
			if (effect == null || effect.m_19557_() != INFINITE_TICKS)
				remainingTicks = Math.min(remainingTicks, effect == null ? 1 : effect.m_19557_());
		}
		// If every expected effect is infinite, or there are none, no minimum is found, and -1
		// keeps the effects infinite.
		return remainingTicks == Integer.MAX_VALUE ? INFINITE_TICKS : remainingTicks;
	}

	private static void clearCompoundVBoost(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().m_128473_(COMPOUND_V_BOOST_TICKS_TAG);
		entity.getPersistentData().m_128473_(COMPOUND_V_BOOST_EXPIRES_AT_TAG);
	}

	/**
	 * The deadline tag is preferred: the remaining time is the deadline minus the world time,
	 * clamped to 0 and above. For example, a deadline of 12000 at time 9000 gives 3000. Without a
	 * deadline, a positive count in the ticks tag is turned into a deadline from now and returned
	 * as it is.
	 */
	private static int remainingCompoundVBoostTicks(Entity entity) {
		if (entity == null)
			return 0;
		if (entity.getPersistentData().m_128441_(COMPOUND_V_BOOST_EXPIRES_AT_TAG)) {
			long remaining = entity.getPersistentData().m_128454_(COMPOUND_V_BOOST_EXPIRES_AT_TAG) - entity.m_9236_().m_46467_();
			return remaining > 0 ? (int) Math.min(Integer.MAX_VALUE, remaining) : 0;
		}
		int legacyTicks = entity.getPersistentData().m_128451_(COMPOUND_V_BOOST_TICKS_TAG);
		if (legacyTicks > 0)
			entity.getPersistentData().m_128356_(COMPOUND_V_BOOST_EXPIRES_AT_TAG, entity.m_9236_().m_46467_() + legacyTicks);
		return legacyTicks;
	}

	private static void clearEffectDrivenMarker(Entity entity) {
		if (entity != null)
			entity.getPersistentData().m_128473_(EFFECT_DRIVEN_MARKER_TAG);
	}

	private static void clearEffectDrivenPower(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
		EverytickProcedure.resetPersistentPowerState(player);
		variables.have_power = false;
		variables.using_power = false;
		variables.can_use_power = true;
		variables.timeSlow = false;
		variables.timeScale = 1D;
		variables.power = "";
		variables.syncPlayerVariables(player);
		PowerHelper.syncAbilityHud(player, variables);
		TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
	}

	/**
	 * Runs on every tick and whenever all effects are cleared, so the effect returned by
	 * temporaryV never stays on a living entity.
	 */
	private static void removeLegacyTemporaryV(LivingEntity entity) {
		MobEffect legacyEffect = BoysExtraMobEffects.temporaryV();
		if (legacyEffect != null)
			entity.m_21195_(legacyEffect);
	}
}
