/*
 * Handles the superpower key for a player. A regular press toggles a single power, triggers
 * kaboom, starts a beam charge, opens the morph screen, or, for a combo power, switches combo bind
 * mode. With bind mode on, executeComboSlot flips one slot's bit in the active-slot mask kept by
 * PowerHelper, and releaseComboSlot ends a held beam slot through finishComboBeamSlot. The toggle
 * and combo paths write the capability's player variables and call syncPlayerVariables and
 * syncAbilityHud. They reset time slow when no speed power stays active, and send an ability
 * effect to the pressing player and a body effect to all players. execute, executeComboSlot and
 * releaseComboSlot first pass through hasUsablePower, which wipes the active state when the player
 * cannot use a power.
 */
package net.mcreator.boys.procedures;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.AbilityFxMessage;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.HeroBodyFxMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public class SuperpowerOnKeyPressedProcedure {

	/**
	 * Press entry point; it only runs execute, so with a beam power the charge starts there.
	 */
	public static void requestRegularPress(Entity entity) {
		execute(entity);
	}

	/**
	 * Release counterpart of requestRegularPress. It skips the capability lookup and
	 * hasUsablePower and goes straight to releasing the beam charge, so it also runs when no power
	 * is usable.
	 */
	public static void cancelRegularPress(Entity entity) {
		EverytickProcedure.releaseBeamCharge(entity);
	}

	/**
	 * The order of checks matters. The combo check comes before normalizePower, and kaboom, beam
	 * and morph each return early, so only the remaining powers reach the generic using_power
	 * toggle.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (!hasUsablePower(entity, playerVariables))
				return;

			// Combo powers never flip using_power here; the key only switches the bind mode that
			// executeComboSlot and releaseComboSlot require.
			if (PowerHelper.isCombo(playerVariables.power)) {
				boolean enabled = PowerHelper.toggleComboBinds(entity);
				PowerHelper.syncAbilityHud(entity, playerVariables);
				if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
					if (enabled) {
						player.m_5661_(Component.m_237113_("Режим комбо включён: " + PowerHelper.comboSlotDescription(playerVariables.power)), true);
					} else {
						player.m_5661_(Component.m_237113_("Режим комбо выключен"), true);
					}
				}
				return;
			}

			String power = PowerHelper.normalizePower(playerVariables.power);
			if (PowerHelper.isKaboom(power)) {
				EverytickProcedure.triggerKaboom(entity);
				return;
			}
			if (PowerHelper.isBeam(power)) {
				EverytickProcedure.startBeamCharge(entity);
				return;
			}
			if (PowerHelper.isMorph(power)) {
				// Morph turns off any running power and time slow and syncs them before the screen
				// opens. The timer message and the screen need a ServerPlayer, so for other
				// entities only the variables are reset.
				playerVariables.using_power = false;
				playerVariables.timeSlow = false;
				playerVariables.timeScale = 1.0;
				playerVariables.syncPlayerVariables(entity);
				if (entity instanceof ServerPlayer serverPlayer) {
					TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
					MorphManager.openMorphScreen(serverPlayer);
				}
				return;
			}

			// Combo state is cleared on every toggle, whether the power turns on or off.
			playerVariables.using_power = !playerVariables.using_power;
			PowerHelper.clearComboState(entity);
			// Time slow survives only when this toggle just turned a speed power on. Turning speed
			// off, or turning on any other power, sets timeScale back to 1.0.
			if (!playerVariables.using_power || !PowerHelper.isSpeed(power)) {
				playerVariables.timeSlow = false;
				playerVariables.timeScale = 1.0;
				if (entity instanceof ServerPlayer serverPlayer)
					TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
			}
			playerVariables.syncPlayerVariables(entity);
			PowerHelper.syncAbilityHud(entity, playerVariables);

			if (entity instanceof ServerPlayer serverPlayer) {
				BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new AbilityFxMessage(power, playerVariables.using_power));
				BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new HeroBodyFxMessage(serverPlayer.m_20148_(), power, playerVariables.using_power));
			}
			// The activation burst is spawned only when a power turns on, never when it turns off.
			if (playerVariables.using_power && entity instanceof ServerPlayer burstPlayer)
				EverytickProcedure.spawnActivationBurst(burstPlayer, power);

			if (entity instanceof Player player && !player.m_9236_().m_5776_())
				player.m_5661_(Component.m_237113_((playerVariables.using_power ? "Включено: " : "Выключено: ") + PowerHelper.displayName(power)), true);
		});
	}

	/**
	 * Handles a combo slot key, with slot counted from 1 as the bit shift below shows. It requires
	 * a combo power and enabled binds. A slot with no power comes back from powerAtSlot as an
	 * empty string and gets a message instead.
	 */
	public static void executeComboSlot(Entity entity, int slot) {
		if (entity == null)
			return;
		entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (!hasUsablePower(entity, playerVariables))
				return;
			if (!PowerHelper.isCombo(playerVariables.power)) {
				if (entity instanceof Player player && !player.m_9236_().m_5776_())
					player.m_5661_(Component.m_237113_("У тебя не комбо-способность"), true);
				return;
			}
			if (!PowerHelper.areComboBindsEnabled(entity))
				return;
			String power = PowerHelper.powerAtSlot(playerVariables.power, slot);
			if (power.isEmpty()) {
				if (entity instanceof Player player && !player.m_9236_().m_5776_())
					player.m_5661_(Component.m_237113_("В комбо нет слота " + slot), true);
				return;
			}
			// A morph slot opens the screen without touching the active-slot bits.
			if (PowerHelper.isMorph(power)) {
				if (entity instanceof ServerPlayer serverPlayer)
					MorphManager.openMorphScreen(serverPlayer);
				return;
			}

			// each combo slot is one bit, slot 1 being the lowest
			int active = PowerHelper.getComboActiveSlots(entity);
			// Example: slot 3 gives mask 1 << 2 = 4, binary 100.
			int mask = 1 << (slot - 1);
			// Kaboom is one-shot: its bit is always cleared, never set, and using_power stays true
			// only while another slot is active. State is synced before the blast runs.
			if (PowerHelper.isKaboom(power)) {
				active &= ~mask;
				PowerHelper.setComboActiveSlots(entity, active);
				playerVariables.using_power = active != 0;
				if (!PowerHelper.hasActivePower(entity, playerVariables, "speed")) {
					playerVariables.timeSlow = false;
					playerVariables.timeScale = 1.0;
					if (entity instanceof ServerPlayer serverPlayer)
						TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
				}
				playerVariables.syncPlayerVariables(entity);
				PowerHelper.syncAbilityHud(entity, playerVariables);
				EverytickProcedure.triggerKaboom(entity);
				return;
			}
			// add is true when the slot was off. Example: active = 5 (slots 1 and 3) and slot 3
			// gives mask 4. The bit is set, so add is false and active becomes 1.
			boolean add = (active & mask) == 0;
			if (add) {
				active |= mask;
			} else {
				active &= ~mask;
			}
			PowerHelper.setComboActiveSlots(entity, active);
			playerVariables.using_power = active != 0;

			// A beam slot turning on starts charging and falls through to the shared sync and
			// effects. Turning it off goes to finishComboBeamSlot, which releases the charge and
			// sends its own off effects, so this method returns.
			if (PowerHelper.isBeam(power)) {
				if (!add) {
					finishComboBeamSlot(entity, playerVariables, power, slot);
					return;
				}
				EverytickProcedure.startBeamCharge(entity);
			}
			// This check runs after the bit update, so switching off the last speed slot ends time
			// slow.
			if (!PowerHelper.hasActivePower(entity, playerVariables, "speed")) {
				playerVariables.timeSlow = false;
				playerVariables.timeScale = 1.0;
				if (entity instanceof ServerPlayer serverPlayer)
					TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
			}
			playerVariables.syncPlayerVariables(entity);
			PowerHelper.syncAbilityHud(entity, playerVariables);

			if (entity instanceof ServerPlayer serverPlayer) {
				BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new AbilityFxMessage(power, add));
				BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new HeroBodyFxMessage(serverPlayer.m_20148_(), power, add));
			}
			if (add && entity instanceof ServerPlayer burstPlayer)
				EverytickProcedure.spawnActivationBurst(burstPlayer, power);

			if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
				String state = add ? "Включено" : "Выключено";
				player.m_5661_(Component.m_237113_(state + " " + slot + ": " + PowerHelper.displayName(power)), true);
			}
		});
	}

	/**
	 * Key-release counterpart for combo slots. Only beam slots react, so letting go of a beam key
	 * ends it the same way a second press does.
	 */
	public static void releaseComboSlot(Entity entity, int slot) {
		if (entity == null)
			return;
		entity.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (!hasUsablePower(entity, playerVariables) || !PowerHelper.isCombo(playerVariables.power) || !PowerHelper.areComboBindsEnabled(entity))
				return;
			String power = PowerHelper.powerAtSlot(playerVariables.power, slot);
			if (!PowerHelper.isBeam(power))
				return;
			finishComboBeamSlot(entity, playerVariables, power, slot);
		});
	}

	/**
	 * Clears the slot's bit without checking it first; a second call for an already clear bit
	 * leaves active unchanged. It then releases the charge with false and recomputes using_power
	 * from the remaining bits. It is reached both from a second press and from a key release.
	 */
	private static void finishComboBeamSlot(Entity entity, net.mcreator.boys.network.BoysModVariables.PlayerVariables playerVariables, String power, int slot) {
		int active = PowerHelper.getComboActiveSlots(entity);
		int mask = 1 << (slot - 1);
		active &= ~mask;
		PowerHelper.setComboActiveSlots(entity, active);
		EverytickProcedure.releaseBeamCharge(entity, false);
		playerVariables.using_power = active != 0;
		if (!PowerHelper.hasActivePower(entity, playerVariables, "speed")) {
			playerVariables.timeSlow = false;
			playerVariables.timeScale = 1.0;
			if (entity instanceof ServerPlayer serverPlayer)
				TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
		}
		playerVariables.syncPlayerVariables(entity);
		PowerHelper.syncAbilityHud(entity, playerVariables);
		if (entity instanceof ServerPlayer serverPlayer) {
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new AbilityFxMessage(power, false));
			BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new HeroBodyFxMessage(serverPlayer.m_20148_(), power, false));
		}
	}

	/**
	 * Passes only when have_power and can_use_power are both true. Otherwise it turns off the
	 * power, combos and time slow, syncs all of it and shows a message before returning false, so
	 * a failed press also acts as a full reset.
	 */
	private static boolean hasUsablePower(Entity entity, net.mcreator.boys.network.BoysModVariables.PlayerVariables playerVariables) {
		if (playerVariables.have_power && playerVariables.can_use_power)
			return true;
		playerVariables.using_power = false;
		PowerHelper.clearComboState(entity);
		playerVariables.timeSlow = false;
		playerVariables.timeScale = 1.0;
		playerVariables.syncPlayerVariables(entity);
		PowerHelper.syncAbilityHud(entity, playerVariables);
		if (entity instanceof ServerPlayer serverPlayer)
			TimeslowOnKeyPressedProcedure.syncClientTimer(serverPlayer, false);
		if (entity instanceof Player player && !player.m_9236_().m_5776_())
			player.m_5661_(Component.m_237113_("У тебя нет доступной способности"), true);
		return false;
	}
}
