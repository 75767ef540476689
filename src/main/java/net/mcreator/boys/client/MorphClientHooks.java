/*
 * Client-side receivers for morph and superhero-name updates, plus the name-tag override that uses
 * them. Each sync method schedules its work on the client thread with Minecraft.execute rather
 * than changing state on the caller's thread. The name-tag handler then reads that state for each
 * player whose tag is drawn.
 */
package net.mcreator.boys.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.boys.procedures.MorphManager;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Клиент: синхронизация морфа и его скина, подмена имени над головой игрока.
 */
@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class MorphClientHooks {

	/**
	 * Holds only non-empty cleaned names; an entry is removed when a blank name arrives.
	 */
	private static final Map<UUID, String> SUPERHERO_NAMES = new ConcurrentHashMap<>();

	public static void openMorphScreen() {
		Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().m_91152_(new MorphScreen()));
	}

	public static void syncMorph(UUID playerId, boolean active, String targetName) {
		Minecraft.m_91087_().execute(() -> {
			MorphManager.setClientMorph(playerId, active, targetName);
			// Morph state and skin are updated in the same scheduled task, so both change
			// together.
			MorphSkinClient.syncMorphSkin(playerId, active, targetName);
		});
	}

	public static void syncSuperheroName(UUID playerId, String name) {
		Minecraft.m_91087_().execute(() -> {
			String clean = cleanDisplayName(name);
			if (clean.isEmpty())
				SUPERHERO_NAMES.remove(playerId);
			else
				SUPERHERO_NAMES.put(playerId, clean);
		});
	}

	/**
	 * Имя над головой: сначала имя морфа, иначе имя супергероя, если оно задано.
	 */
	@SubscribeEvent
	public static void onRenderNameTag(RenderNameTagEvent event) {
		if (!(event.getEntity() instanceof Player player))
			return;
		String morphed = MorphManager.getMorphedName(player);
		if (!morphed.isEmpty()) {
			event.setContent(Component.m_237113_(morphed));
			return;
		}
		String superheroName = SUPERHERO_NAMES.getOrDefault(player.m_20148_(), "");
		if (!superheroName.isEmpty())
			event.setContent(Component.m_237113_(superheroName));
	}

	// Убирает кавычки и всё, начиная с '<', и схлопывает пробелы
	private static String cleanDisplayName(String name) {
		if (name == null)
			return "";
		// Example: "Big   Hero" <b> becomes Big Hero once the quotes are dropped, the text from
		// '<' is cut and the spaces are collapsed.
		String clean = name.replace("\"", "").replace("'", "").trim();
		int tag = clean.indexOf('<');
		if (tag >= 0)
			clean = clean.substring(0, tag).trim();
		clean = clean.replaceAll("\\s+", " ");
		return clean.isBlank() ? "" : clean;
	}
}
