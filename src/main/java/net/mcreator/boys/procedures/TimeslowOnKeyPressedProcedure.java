/*
 * Toggles time slow for an active speed power on key press, and only on a single-player integrated
 * server. A successful toggle flips timeSlow, sets timeScale to 0.25 or 1.0, syncs the variables
 * and HUD, and sends a TimeSlowSyncMessage to that player's client. Other procedures call
 * syncClientTimer with false whenever they reset time slow.
 */
package net.mcreator.boys.procedures;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.TimeSlowSyncMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

public class TimeslowOnKeyPressedProcedure {

	private static final double TIME_SLOW_SCALE = 0.25D;

	public static void execute(Entity entity) {
		// Only server players are handled; any other entity returns with no effect.
		if (!(entity instanceof ServerPlayer player))
			return;

		player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			// On a dedicated or LAN server, time slow is actively forced off and synced on each
			// press, not just ignored.
			if (!isLocalServer(player)) {
				disableSlowMotion(player, playerVariables);
				player.m_5661_(Component.m_237113_("Замедление времени работает только в одиночной игре"), true);
				return;
			}

			// All four conditions must hold. Speed counts whether it is the single power or an
			// active combo slot, as hasActivePower decides. Any failure forces slow motion off.
			if (playerVariables.have_power && playerVariables.using_power && playerVariables.can_use_power && PowerHelper.hasActivePower(player, playerVariables, "speed")) {
				playerVariables.timeSlow = !playerVariables.timeSlow;
				playerVariables.timeScale = playerVariables.timeSlow ? TIME_SLOW_SCALE : 1.0D;
				playerVariables.syncPlayerVariables(player);
				PowerHelper.syncAbilityHud(player, playerVariables);
				syncClientTimer(player, playerVariables.timeSlow);

				player.m_5661_(Component.m_237113_(playerVariables.timeSlow ? "Замедление времени включено" : "Замедление времени выключено"), true);
			} else {
				disableSlowMotion(player, playerVariables);
				player.m_5661_(Component.m_237113_("Сначала включи суперскорость на R или R+слот"), true);
			}
		});
	}

	/**
	 * Shared shutdown for the two refusal paths, doing the same variable reset, HUD sync and
	 * client timer message as a normal toggle off.
	 */
	private static void disableSlowMotion(ServerPlayer player, BoysModVariables.PlayerVariables playerVariables) {
		playerVariables.timeSlow = false;
		playerVariables.timeScale = 1.0D;
		playerVariables.syncPlayerVariables(player);
		PowerHelper.syncAbilityHud(player, playerVariables);
		syncClientTimer(player, false);
	}

	/**
	 * Sends the timer state only to this player's client.
	 */
	public static void syncClientTimer(ServerPlayer player, boolean active) {
		BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new TimeSlowSyncMessage(active));
	}

	// true for an integrated server that has not been opened to LAN
	public static boolean isLocalServer(ServerPlayer player) {
		// A null player or a null f_8924_ counts as not local.
		return player != null && player.f_8924_ != null && !player.f_8924_.m_6992_();
	}
}
