/*
 * Keeps four laser offsets per entity in a static UUID-keyed cache in front of a compound stored
 * in the entity's persistent data. getOffsets reads the cache and loads from persistent data on a
 * miss. setOffsets clamps, caches and saves together, so the cache and the stored data agree.
 * Player clone copies the stored values to the new player, logout drops the cache entry, and
 * openEditor sends the current values to that player's client.
 */
package net.mcreator.boys.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.LaserConfigOpenMessage;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Per-entity laser offsets, cached by UUID and stored in the entity's persistent data.
 *
 * Every offset is clamped to the range -0.28..0.28.
 */
@Mod.EventBusSubscriber
public class LaserSettings {

	// Default offsets used when nothing has been saved yet.
	public static final double DEFAULT_LEFT_HORIZONTAL = -0.105D;
	public static final double DEFAULT_RIGHT_HORIZONTAL = 0.105D;
	/**
	 * One vertical default serves both the left and the right side.
	 */
	public static final double DEFAULT_VERTICAL = 0.035D;

	private static final String TAG_ROOT = "boys_laser_offsets";
	private static final String TAG_LEFT_HORIZONTAL = "left_horizontal";
	private static final String TAG_LEFT_VERTICAL = "left_vertical";
	private static final String TAG_RIGHT_HORIZONTAL = "right_horizontal";
	private static final String TAG_RIGHT_VERTICAL = "right_vertical";

	/**
	 * Entries are added by getOffsets, setOffsets and onPlayerClone, and removed only on logout.
	 */
	private static final Map<UUID, LaserOffsets> OFFSETS = new HashMap<>();

	public record LaserOffsets(double leftHorizontal, double leftVertical, double rightHorizontal,
	                           double rightVertical) {}

	public static void openEditor(ServerPlayer player) {
		LaserOffsets offsets = getOffsets(player);
		// The packet goes only to this player and carries the four values in left-horizontal,
		// left-vertical, right-horizontal, right-vertical order.
		BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new LaserConfigOpenMessage(offsets.leftHorizontal, offsets.leftVertical,
						offsets.rightHorizontal, offsets.rightVertical));
	}

	public static LaserOffsets getOffsets(Entity entity) {
		// A null entity gets defaults without touching the cache.
		if (entity == null) return defaults();
		LaserOffsets cached = OFFSETS.get(entity.m_20148_());
		if (cached != null) return cached;
		LaserOffsets loaded = loadOffsets(entity);
		// The loaded value stays cached, so persistent-data changes made outside setOffsets are
		// not seen until the entry is removed.
		OFFSETS.put(entity.m_20148_(), loaded);
		return loaded;
	}

	public static void setOffsets(Entity entity, double leftHorizontal, double leftVertical,
	                              double rightHorizontal, double rightVertical) {
		if (entity == null) return;
		// Each value is clamped before caching. For example, 0.5 becomes 0.28 and -1.0 becomes
		// -0.28, while 0.1 is kept.
		LaserOffsets offsets = new LaserOffsets(clamp(leftHorizontal), clamp(leftVertical),
				clamp(rightHorizontal), clamp(rightVertical));
		OFFSETS.put(entity.m_20148_(), offsets);
		saveOffsets(entity, offsets);
	}

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Carry the saved offsets over from the original player to the new one.
		LaserOffsets offsets = loadOffsets(event.getOriginal());
		// Reads the original player's stored tag rather than the cache, then writes both the cache
		// and the new player's data.
		OFFSETS.put(event.getEntity().m_20148_(), offsets);
		saveOffsets(event.getEntity(), offsets);
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// The persistent tag remains, so the first getOffsets after the next login reloads from
		// it.
		OFFSETS.remove(event.getEntity().m_20148_());
	}

	private static LaserOffsets loadOffsets(Entity entity) {
		if (entity == null) return defaults();
		CompoundTag root = entity.getPersistentData();
		// Without the root compound every field falls back to defaults; values that are present
		// are clamped again on load.
		if (!root.m_128441_(TAG_ROOT)) return defaults();
		CompoundTag tag = root.m_128469_(TAG_ROOT);
		return new LaserOffsets(
				clamp(tag.m_128459_(TAG_LEFT_HORIZONTAL)),
				clamp(tag.m_128459_(TAG_LEFT_VERTICAL)),
				clamp(tag.m_128459_(TAG_RIGHT_HORIZONTAL)),
				clamp(tag.m_128459_(TAG_RIGHT_VERTICAL)));
	}

	private static void saveOffsets(Entity entity, LaserOffsets offsets) {
		if (entity == null || offsets == null) return;
		CompoundTag tag = new CompoundTag();
		tag.m_128347_(TAG_LEFT_HORIZONTAL, offsets.leftHorizontal);
		tag.m_128347_(TAG_LEFT_VERTICAL, offsets.leftVertical);
		tag.m_128347_(TAG_RIGHT_HORIZONTAL, offsets.rightHorizontal);
		tag.m_128347_(TAG_RIGHT_VERTICAL, offsets.rightVertical);
		// Replaces the whole root compound each time, so all four keys are always written
		// together.
		entity.getPersistentData().m_128365_(TAG_ROOT, tag);
	}

	private static double clamp(double value) {
		return Math.max(-0.28D, Math.min(0.28D, value));
	}

	/**
	 * Defaults lie inside the clamp range, so they match what clamping would produce.
	 */
	private static LaserOffsets defaults() {
		return new LaserOffsets(DEFAULT_LEFT_HORIZONTAL, DEFAULT_VERTICAL,
				DEFAULT_RIGHT_HORIZONTAL, DEFAULT_VERTICAL);
	}
}
