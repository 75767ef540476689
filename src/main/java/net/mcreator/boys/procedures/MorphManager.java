/*
 * Tracks which players are disguised under another player's name, keyed by UUID in one shared
 * static map, and keeps connected clients in step. applyMorph and revertMorph validate the input,
 * update the map, then broadcast a sync message to everyone. setClientMorph writes the same map
 * from the fields that sync message carries. On login the joining player receives every stored
 * morph, and the whole send is repeated after a 20-tick delay.
 */
package net.mcreator.boys.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.MorphScreenMessage;
import net.mcreator.boys.network.MorphSyncMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class MorphManager {
	/**
	 * A player counts as morphed only while their UUID is a key here, and entries are only ever
	 * added with a target name.
	 */
	private static final Map<UUID, MorphState> MORPHS = new HashMap<>();

	public static void openMorphScreen(ServerPlayer player) {
		BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new MorphScreenMessage());
	}

	public static void applyMorph(ServerPlayer player, String targetName) {
		// An invalid name becomes empty and returns early, so nothing is stored or broadcast; for
		// example " Steve_01 " trims to "Steve_01" and passes.
		String cleanName = cleanPlayerName(targetName);
		if (cleanName.isEmpty()) {
			player.m_5661_(Component.m_237113_("Введи ник игрока"), true);
			return;
		}

		MorphState state = new MorphState(cleanName);
		// The state is stored before syncing, and a put replaces any earlier morph for the same
		// player.
		MORPHS.put(player.m_20148_(), state);
		syncMorph(player.m_20148_(), state);
		player.m_5661_(Component.m_237113_("Морф: " + cleanName), true);
	}

	public static void revertMorph(ServerPlayer player) {
		MORPHS.remove(player.m_20148_());
		// Passing null makes syncMorph broadcast active=false with an empty name, which tells
		// receivers to drop the entry.
		syncMorph(player.m_20148_(), null);
		// The cleaned superhero_name from the capability is preferred; if the capability is absent
		// or the cleaned name is blank, the profile name is used.
		String returnName = player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(variables ->
			cleanDisplayName(variables.superhero_name)
		).filter(name -> !name.isBlank()).orElse(player.m_36316_().getName());
		player.m_5661_(Component.m_237113_("Обычный облик: " + returnName), true);
	}

	public static void setClientMorph(UUID playerId, boolean active, String targetName) {
		if (active) {
			MORPHS.put(playerId, new MorphState(targetName));
		} else {
			MORPHS.remove(playerId);
		}
	}

	public static String getMorphedName(Player player) {
		MorphState state = MORPHS.get(player.m_20148_());
		// An empty string, not null, means no morph.
		return state == null ? "" : state.targetName;
	}

	public static boolean isMorphed(Player player) {
		return MORPHS.containsKey(player.m_20148_());
	}

	private static void syncMorph(UUID playerId, MorphState state) {
		boolean active = state != null;
		String targetName = active ? state.targetName : "";
		// This goes to all players, whereas sendAllMorphsTo targets one.
		BoysMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new MorphSyncMessage(playerId, active, targetName));
	}

	private static String cleanPlayerName(String rawName) {
		if (rawName == null)
			return "";
		String name = rawName.trim();
		// Truncating first means an over-long valid name keeps its first 16 characters instead of
		// being rejected; the regex then rejects other characters, so "Bob!" yields "".
		if (name.length() > 16)
			name = name.substring(0, 16);
		return name.matches("[A-Za-z0-9_]{1,16}") ? name : "";
	}

	private static String cleanDisplayName(String rawName) {
		if (rawName == null)
			return "";
		String name = rawName.replace("\"", "").replace("'", "").trim();
		// Everything from the first '<' onward is dropped, so "Hero <Bob>" becomes "Hero".
		int chatNameStart = name.indexOf('<');
		if (chatNameStart >= 0)
			name = name.substring(0, chatNameStart).trim();
		name = name.replaceAll("\\s+", " ");
		return name.isBlank() ? "" : name;
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		sendAllMorphsTo(player);
		if (MORPHS.containsKey(player.m_20148_()))
			syncMorph(player.m_20148_(), MORPHS.get(player.m_20148_()));
		// Send the morph state once more after 20 ticks
		BoysMod.queueServerWork(20, () -> {
			if (player.m_213877_())
				return;
			sendAllMorphsTo(player);
			if (MORPHS.containsKey(player.m_20148_()))
				syncMorph(player.m_20148_(), MORPHS.get(player.m_20148_()));
		});
	}

	private static void sendAllMorphsTo(ServerPlayer player) {
		// Each entry is sent with active=true because the map holds only active morphs.
		for (Map.Entry<UUID, MorphState> entry : MORPHS.entrySet())
			BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new MorphSyncMessage(entry.getKey(), true, entry.getValue().targetName));
	}

	private static class MorphState {
		private final String targetName;

		private MorphState(String targetName) {
			this.targetName = targetName;
		}
	}
}
