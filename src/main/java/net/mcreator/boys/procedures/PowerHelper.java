/*
 * Maps free-form power names, including English and Russian aliases, to canonical ids and parses
 * combo strings of up to nine known powers. It also keeps per-entity ability state in static maps
 * keyed by UUID: a bitmask of active combo slots, a combo-binds toggle, an ability-lock countdown,
 * and flight and impact inputs. Only non-default values are stored, so a missing entry means zero
 * or false. Combo slots and binds also live in the entity's persistent data; readers check the map
 * first and fall back to that data. HUD and bind changes are pushed to server players as network
 * messages.
 */
package net.mcreator.boys.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.AbilityHudSyncMessage;
import net.mcreator.boys.network.BoysModVariables;
import net.mcreator.boys.network.ComboBindsSyncMessage;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

public class PowerHelper {
    /**
     * A stored combo is this prefix followed by comma-separated canonical ids, e.g.
     * "combo:speed,flight".
     */
    public static final String COMBO_PREFIX = "combo:";
    /**
     * Matches the nine bits kept by sanitizeComboSlots, so every combo slot has one mask bit.
     */
    private static final int MAX_COMBO_POWERS = 9;
    /**
     * Persistent-data keys read whenever the matching map has no entry for the entity.
     */
    private static final String COMBO_ACTIVE_SLOTS_TAG = "boys_combo_active_slots";
    private static final String COMBO_BINDS_ENABLED_TAG = "boys_combo_binds_enabled";
    /**
     * Shared by all entities and not synchronized; a zero mask is never stored, so absence means
     * "read the persisted tag".
     */
    private static final Map<UUID, Integer> COMBO_ACTIVE_SLOTS = new HashMap<>();
    /**
     * Only true is stored; disabling removes the entry.
     */
    private static final Map<UUID, Boolean> COMBO_BINDS_ENABLED = new HashMap<>();
    /**
     * Flight and impact inputs are kept only in memory, with nothing written to persistent data.
     */
    private static final Map<UUID, Boolean> FLIGHT_BOOSTING = new HashMap<>();
    private static final Map<UUID, Boolean> FLIGHT_FORWARDING = new HashMap<>();
    private static final Map<UUID, Integer> FLIGHT_VERTICAL_INPUT = new HashMap<>();
    private static final Map<UUID, Integer> FLIGHT_HOVER_MOVE_INPUT = new HashMap<>();
    private static final Map<UUID, Boolean> IMPACT_ATTACK_HELD = new HashMap<>();
    /**
     * Remaining lock ticks; having an entry is what marks the player as locked.
     */
    private static final Map<UUID, Integer> ABILITY_LOCK_TICKS = new HashMap<>();

    /**
     * Trims and lowercases the input. A non-combo value returns its canonical id, or the lowered
     * text if it is no alias. A combo may start with "combo " or "combo:", and its tokens may be
     * split by commas or whitespace. Unknown tokens are dropped, duplicates are kept and at most
     * nine are taken. Example: "Combo: fly, laser xyz" gives tokens "", "fly", "laser", "xyz" and
     * returns "combo:flight,lasers". It returns "" if no known power survives.
     */
    public static String parseCommandPower(String rawPower) {
        String power = rawPower == null ? "" : rawPower.trim().toLowerCase(Locale.ROOT);
        if (!power.startsWith("combo ") && !power.startsWith(COMBO_PREFIX)) {
            String normalized = normalizePower(power);
            return normalized.isEmpty() ? power : normalized;
        }

        String comboText = power.startsWith(COMBO_PREFIX) ? power.substring(COMBO_PREFIX.length()) : power.substring("combo ".length());
        List<String> powers = new ArrayList<>();
        // Leading whitespace yields an empty first token, which fails isKnownPower and is skipped.
        for (String token : comboText.replace(",", " ").split("\\s+")) {
            String normalized = normalizePower(token);
            if (isKnownPower(normalized) && powers.size() < MAX_COMBO_POWERS) {
                powers.add(normalized);
            }
        }

        return powers.isEmpty() ? "" : COMBO_PREFIX + String.join(",", powers);
    }

    /**
     * The prefix check is case-sensitive; strings built by parseCommandPower are already
     * lowercase.
     */
    public static boolean isCombo(String power) {
        return power != null && power.startsWith(COMBO_PREFIX);
    }

    /**
     * Re-validates each token, so an unknown token in a stored string is dropped and every later
     * power shifts down one slot index. Returns an empty list for non-combo values.
     */
    public static List<String> getComboPowers(String power) {
        if (!isCombo(power)) {
            return Collections.emptyList();
        }

        List<String> powers = new ArrayList<>();
        String comboText = power.substring(COMBO_PREFIX.length());
        for (String token : comboText.split(",")) {
            String normalized = normalizePower(token);
            if (isKnownPower(normalized) && powers.size() < MAX_COMBO_POWERS) {
                powers.add(normalized);
            }
        }
        return powers;
    }

    /**
     * Returns nothing unless the player has a power, is using it and is allowed to. For a combo,
     * bit i of the slot mask selects list element i; "combo:speed,water,beam" with mask 0b101
     * gives [speed, beam]. Mask bits past the list length are ignored.
     */
    public static List<String> getActivePowers(Entity entity, BoysModVariables.PlayerVariables variables) {
        if (variables == null || !variables.have_power || !variables.using_power || !variables.can_use_power) {
            return Collections.emptyList();
        }
        if (isCombo(variables.power)) {
            List<String> comboPowers = getComboPowers(variables.power);
            List<String> activePowers = new ArrayList<>();
            int activeSlots = getComboActiveSlots(entity);
            for (int index = 0; index < comboPowers.size(); index++) {
                // Shift binds tighter than &, so this tests exactly bit index.
                if ((activeSlots & 1 << index) != 0) {
                    activePowers.add(comboPowers.get(index));
                }
            }
            return activePowers;
        }
        String activePower = normalizePower(variables.power);
        return activePower.isEmpty() ? Collections.emptyList() : Collections.singletonList(activePower);
    }

    public static boolean hasActivePower(Entity entity, BoysModVariables.PlayerVariables variables, String power) {
        return containsPower(getActivePowers(entity, variables), power);
    }

    /**
     * Both sides are normalized, so aliases match: "fly" is found in a list holding "flight".
     */
    public static boolean containsPower(List<String> powers, String power) {
        String normalized = normalizePower(power);
        for (String activePower : powers) {
            if (normalized.equals(normalizePower(activePower))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cache first; on a miss it reads the persisted int and masks it to nine bits. Only
     * a non-zero result is cached, so a zero mask re-reads the tag on every call.
     */
    public static int getComboActiveSlots(Entity entity) {
        if (entity == null) {
            return 0;
        }
        UUID uuid = entity.m_20148_();
        Integer activeSlots = COMBO_ACTIVE_SLOTS.get(uuid);
        if (activeSlots != null) {
            return activeSlots;
        }
        int persistedSlots = sanitizeComboSlots(entity.getPersistentData().m_128451_(COMBO_ACTIVE_SLOTS_TAG));
        if (persistedSlots != 0) {
            COMBO_ACTIVE_SLOTS.put(uuid, persistedSlots);
        }
        return persistedSlots;
    }

    /**
     * Masks to nine bits first (0x3FF becomes 0x1FF). Zero removes both the cache entry and the
     * tag, which keeps the "absent means zero" rule.
     */
    public static void setComboActiveSlots(Entity entity, int activeSlots) {
        if (entity == null) {
            return;
        }
        int sanitizedSlots = sanitizeComboSlots(activeSlots);
        CompoundTag persistentData = entity.getPersistentData();
        if (sanitizedSlots == 0) {
            COMBO_ACTIVE_SLOTS.remove(entity.m_20148_());
            persistentData.m_128473_(COMBO_ACTIVE_SLOTS_TAG);
        } else {
            COMBO_ACTIVE_SLOTS.put(entity.m_20148_(), sanitizedSlots);
            persistentData.m_128405_(COMBO_ACTIVE_SLOTS_TAG, sanitizedSlots);
        }
    }

    /**
     * Wipes slots and binds from both the map and persistent data, then tells a server player's
     * client that binds are off.
     */
    public static void clearComboState(Entity entity) {
        if (entity == null) {
            return;
        }
        COMBO_ACTIVE_SLOTS.remove(entity.m_20148_());
        COMBO_BINDS_ENABLED.remove(entity.m_20148_());
        entity.getPersistentData().m_128473_(COMBO_ACTIVE_SLOTS_TAG);
        entity.getPersistentData().m_128473_(COMBO_BINDS_ENABLED_TAG);
        syncComboBinds(entity, false);
    }

    /**
     * Flips the current state, as read by areComboBindsEnabled, stores only the true case, pushes
     * the new state to the client and returns it.
     */
    public static boolean toggleComboBinds(Entity entity) {
        if (entity == null) {
            return false;
        }
        UUID uuid = entity.m_20148_();
        boolean enabled = !areComboBindsEnabled(entity);
        if (enabled) {
            COMBO_BINDS_ENABLED.put(uuid, true);
            entity.getPersistentData().m_128379_(COMBO_BINDS_ENABLED_TAG, true);
        } else {
            COMBO_BINDS_ENABLED.remove(uuid);
            entity.getPersistentData().m_128473_(COMBO_BINDS_ENABLED_TAG);
        }
        syncComboBinds(entity, enabled);
        return enabled;
    }

    /**
     * Same cache-then-persisted lookup as getComboActiveSlots; only a true persisted value is
     * cached.
     */
    public static boolean areComboBindsEnabled(Entity entity) {
        if (entity == null) {
            return false;
        }
        UUID uuid = entity.m_20148_();
        Boolean enabled = COMBO_BINDS_ENABLED.get(uuid);
        if (enabled != null) {
            return enabled;
        }
        boolean persistedEnabled = entity.getPersistentData().m_128471_(COMBO_BINDS_ENABLED_TAG);
        if (persistedEnabled) {
            COMBO_BINDS_ENABLED.put(uuid, true);
        }
        return persistedEnabled;
    }

    /**
     * Entities that are not server players have no client to notify, so nothing is sent.
     */
    private static void syncComboBinds(Entity entity, boolean enabled) {
        if (!(entity instanceof ServerPlayer serverPlayer)) {
            return;
        }
        BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new ComboBindsSyncMessage(enabled));
    }

    /**
     * Sends the full HUD snapshot: power string, flags, slot mask, binds state and remaining lock
     * ticks. Then it resends the binds state in its own message.
     */
    public static void syncAbilityHud(Entity entity, BoysModVariables.PlayerVariables variables) {
        if (!(entity instanceof ServerPlayer serverPlayer) || variables == null) {
            return;
        }
        boolean comboBindsEnabled = areComboBindsEnabled(entity);
        BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new AbilityHudSyncMessage(
                variables.power,
                variables.have_power,
                variables.using_power,
                getComboActiveSlots(entity),
                comboBindsEnabled,
                getAbilityLockTicks(entity)
        ));
        syncComboBinds(entity, comboBindsEnabled);
    }

    /**
     * Non-positive durations are ignored. A new lock overwrites any remaining count instead of
     * adding to it. It clears combo state, turns off power use and time slow, resets the time
     * scale to 1, and syncs variables, the client timer and the HUD.
     */
    public static void lockAbilities(ServerPlayer player, int ticks) {
        if (player == null || ticks <= 0) {
            return;
        }
        ABILITY_LOCK_TICKS.put(player.m_20148_(), ticks);
        clearComboState(player);
        player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
            variables.using_power = false;
            variables.can_use_power = false;
            variables.timeSlow = false;
            variables.timeScale = 1;
            variables.syncPlayerVariables(player);
            TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
            syncAbilityHud(player, variables);
        });
    }

    /**
     * Returns true while the player stays locked. Each call decrements the count; when it reaches
     * zero the entry is removed, use is re-enabled and the change is synced. Example: a lock of 3
     * returns true, true, then false, and a lock of 1 releases on the first call. It returns false
     * at once when no lock exists.
     */
    public static boolean tickAbilityLock(ServerPlayer player, BoysModVariables.PlayerVariables variables) {
        if (player == null || variables == null) {
            return false;
        }
        Integer ticks = ABILITY_LOCK_TICKS.get(player.m_20148_());
        if (ticks == null) {
            return false;
        }
        int nextTicks = ticks - 1;
        if (nextTicks <= 0) {
            ABILITY_LOCK_TICKS.remove(player.m_20148_());
            variables.can_use_power = true;
            variables.syncPlayerVariables(player);
            syncAbilityHud(player, variables);
            return false;
        }
        ABILITY_LOCK_TICKS.put(player.m_20148_(), nextTicks);
        // Forced off on every locked tick, so any change made between ticks is undone.
        variables.using_power = false;
        variables.can_use_power = false;
        // The HUD is refreshed only when the remaining count is a multiple of 20 (e.g. at 40 and
        // 20); variables are not resynced here.
        if (nextTicks % 20 == 0) {
            syncAbilityHud(player, variables);
        }
        return true;
    }

    /**
     * Does nothing unless a lock was actually removed. Use is re-enabled only if the player has a
     * power, and time slow is reset the same way as in lockAbilities.
     */
    public static void clearAbilityLock(ServerPlayer player) {
        if (player == null) {
            return;
        }
        if (ABILITY_LOCK_TICKS.remove(player.m_20148_()) == null) {
            return;
        }
        player.getCapability(BoysModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
            variables.using_power = false;
            if (variables.have_power) {
                variables.can_use_power = true;
            }
            variables.timeSlow = false;
            variables.timeScale = 1;
            variables.syncPlayerVariables(player);
            TimeslowOnKeyPressedProcedure.syncClientTimer(player, false);
            syncAbilityHud(player, variables);
        });
    }

    /**
     * 0 means not locked.
     */
    public static int getAbilityLockTicks(Entity entity) {
        return entity == null ? 0 : ABILITY_LOCK_TICKS.getOrDefault(entity.m_20148_(), 0);
    }

    /**
     * Only true is stored; false removes the entry, matching the default read by isFlightBoosting.
     */
    public static void setFlightBoosting(Entity entity, boolean boosting) {
        if (entity == null) {
            return;
        }
        if (boosting) {
            FLIGHT_BOOSTING.put(entity.m_20148_(), true);
        } else {
            FLIGHT_BOOSTING.remove(entity.m_20148_());
        }
    }

    public static boolean isFlightBoosting(Entity entity) {
        return entity != null && FLIGHT_BOOSTING.getOrDefault(entity.m_20148_(), false);
    }

    public static void setFlightForwarding(Entity entity, boolean forwarding) {
        if (entity == null) {
            return;
        }
        if (forwarding) {
            FLIGHT_FORWARDING.put(entity.m_20148_(), true);
        } else {
            FLIGHT_FORWARDING.remove(entity.m_20148_());
        }
    }

    public static boolean isFlightForwarding(Entity entity) {
        return entity != null && FLIGHT_FORWARDING.getOrDefault(entity.m_20148_(), false);
    }

    public static void setFlightVerticalInput(Entity entity, int verticalInput) {
        if (entity == null) {
            return;
        }
        // Clamps to -1..1 (e.g. 5 becomes 1); zero removes the entry.
        int clamped = Math.max(-1, Math.min(1, verticalInput));
        if (clamped == 0) {
            FLIGHT_VERTICAL_INPUT.remove(entity.m_20148_());
        } else {
            FLIGHT_VERTICAL_INPUT.put(entity.m_20148_(), clamped);
        }
    }

    public static int getFlightVerticalInput(Entity entity) {
        return entity == null ? 0 : FLIGHT_VERTICAL_INPUT.getOrDefault(entity.m_20148_(), 0);
    }

    // Strafe is -1..1; backing input is stored as 10 + strafe (9..11).
    public static int packFlightHoverMoveInput(int strafeInput, boolean backing) {
        // Examples: strafe -1 with backing gives 9, and strafe 3 without backing is clamped to 1.
        int clampedStrafe = Math.max(-1, Math.min(1, strafeInput));
        return backing ? 10 + clampedStrafe : clampedStrafe;
    }

    /**
     * Accepts a packed value. 9..11 stays a backing code and anything else is clamped to -1..1, so
     * 12 and 7 both become plain strafe 1. Zero removes the entry.
     */
    public static void setFlightHoverMoveInput(Entity entity, int hoverMoveInput) {
        if (entity == null) {
            return;
        }
        int normalizedInput = normalizeFlightHoverMoveInput(hoverMoveInput);
        if (normalizedInput == 0) {
            FLIGHT_HOVER_MOVE_INPUT.remove(entity.m_20148_());
        } else {
            FLIGHT_HOVER_MOVE_INPUT.put(entity.m_20148_(), normalizedInput);
        }
    }

    /**
     * Decodes a backing code by subtracting 10, e.g. 11 gives strafe 1; a plain value is returned
     * as is.
     */
    public static int getFlightHoverStrafeInput(Entity entity) {
        int hoverMoveInput = getFlightHoverMoveInput(entity);
        return isFlightHoverBackingInput(hoverMoveInput) ? hoverMoveInput - 10 : hoverMoveInput;
    }

    public static boolean isFlightHoverBacking(Entity entity) {
        return isFlightHoverBackingInput(getFlightHoverMoveInput(entity));
    }

    /**
     * Also clears the impact-attack flag along with all four flight inputs.
     */
    public static void clearFlightControls(Entity entity) {
        if (entity == null) {
            return;
        }
        FLIGHT_BOOSTING.remove(entity.m_20148_());
        FLIGHT_FORWARDING.remove(entity.m_20148_());
        FLIGHT_VERTICAL_INPUT.remove(entity.m_20148_());
        FLIGHT_HOVER_MOVE_INPUT.remove(entity.m_20148_());
        IMPACT_ATTACK_HELD.remove(entity.m_20148_());
    }

    public static void setImpactAttackHeld(Entity entity, boolean held) {
        if (entity == null) {
            return;
        }
        if (held) {
            IMPACT_ATTACK_HELD.put(entity.m_20148_(), true);
        } else {
            IMPACT_ATTACK_HELD.remove(entity.m_20148_());
        }
    }

    public static boolean isImpactAttackHeld(Entity entity) {
        return entity != null && IMPACT_ATTACK_HELD.getOrDefault(entity.m_20148_(), false);
    }

    private static int getFlightHoverMoveInput(Entity entity) {
        return entity == null ? 0 : FLIGHT_HOVER_MOVE_INPUT.getOrDefault(entity.m_20148_(), 0);
    }

    private static int normalizeFlightHoverMoveInput(int hoverMoveInput) {
        if (isFlightHoverBackingInput(hoverMoveInput)) {
            return packFlightHoverMoveInput(hoverMoveInput - 10, true);
        }
        return Math.max(-1, Math.min(1, hoverMoveInput));
    }

    private static boolean isFlightHoverBackingInput(int hoverMoveInput) {
        return hoverMoveInput >= 9 && hoverMoveInput <= 11;
    }

    // One bit per combo slot, nine slots at most.
    private static int sanitizeComboSlots(int activeSlots) {
        // 0x1FF keeps bits 0..8; higher bits are dropped.
        return activeSlots & 0x1FF;
    }

    /**
     * Returns the 1-based number of the lowest set bit that falls within the combo list, or 0 if
     * none does. Example: "combo:speed,water" with mask 0b10 returns 2.
     */
    public static int firstActiveComboSlot(String comboPower, int activeSlots) {
        List<String> comboPowers = getComboPowers(comboPower);
        for (int index = 0; index < comboPowers.size(); index++) {
            if ((activeSlots & 1 << index) != 0) {
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * The slot is 1-based; a slot out of range, or a non-combo value, gives "".
     */
    public static String powerAtSlot(String comboPower, int slot) {
        List<String> comboPowers = getComboPowers(comboPower);
        if (slot < 1 || slot > comboPowers.size()) {
            return "";
        }
        return comboPowers.get(slot - 1);
    }

    /**
     * Builds labels such as "R+1 СУПЕРСКОРОСТЬ, R+2 ПОЛЕТ"; a non-combo value gives "".
     */
    public static String comboSlotDescription(String comboPower) {
        List<String> powers = getComboPowers(comboPower);
        List<String> labels = new ArrayList<>();
        for (int index = 0; index < powers.size(); index++) {
            labels.add("R+" + (index + 1) + " " + displayName(powers.get(index)));
        }
        return String.join(", ", labels);
    }

    /**
     * Each check normalizes its argument, so any alias of the ten canonical ids counts as known.
     */
    public static boolean isKnownPower(String power) {
        return isSpeed(power)
                || isInvisibility(power)
                || isWater(power)
                || isLasers(power)
                || isFlight(power)
                || isKaboom(power)
                || isImmortality(power)
                || isMorph(power)
                || isBeam(power)
                || isSuperSenses(power);
    }

    public static boolean isSpeed(String power) {
        return "speed".equals(normalizePower(power));
    }

    public static boolean isInvisibility(String power) {
        return "invisibility".equals(normalizePower(power));
    }

    public static boolean isWater(String power) {
        return "water".equals(normalizePower(power));
    }

    public static boolean isLasers(String power) {
        return "lasers".equals(normalizePower(power));
    }

    public static boolean isFlight(String power) {
        return "flight".equals(normalizePower(power));
    }

    public static boolean isKaboom(String power) {
        return "kaboom".equals(normalizePower(power));
    }

    public static boolean isImmortality(String power) {
        return "immortality".equals(normalizePower(power));
    }

    public static boolean isMorph(String power) {
        return "morph".equals(normalizePower(power));
    }

    public static boolean isBeam(String power) {
        return "beam".equals(normalizePower(power));
    }

    public static boolean isSuperSenses(String power) {
        return "super_senses".equals(normalizePower(power));
    }

    /**
     * Null gives "". Otherwise the input is trimmed and lowercased and its aliases are mapped to a
     * canonical id. Unrecognized text is returned lowercased and unchanged, so callers must check
     * isKnownPower.
     */
    public static String normalizePower(String power) {
        if (power == null) {
            return "";
        }
        String normalized = power.trim().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "speed", "скорость", "суперскорость" -> "speed";
            case "invisiblity", "invisibility", "invis", "невидимость" -> "invisibility";
            case "water", "вода" -> "water";
            case "lasers", "laser", "лазеры", "лазер" -> "lasers";
            case "flight", "fly", "полет", "полёт", "летать" -> "flight";
            case "kaboom", "boom", "кабум" -> "kaboom";
            case "immortality", "immortal", "god", "godmode", "бессмертие" -> "immortality";
            case "morph", "морф", "превращение", "облик" -> "morph";
            case "beam", "charge", "wave" -> "beam";
            case "super_senses", "senses", "sense", "vision", "xray", "x-ray", "hearing", "суперчувства", "чувства" -> "super_senses";
            default -> normalized;
        };
    }

    /**
     * A combo shows "КОМБО: " followed by each power's name joined by spaces, or just "КОМБО" if
     * no known power remains. Single powers use their canonical id.
     */
    public static String displayName(String power) {
        if (isCombo(power)) {
            List<String> powers = getComboPowers(power);
            if (powers.isEmpty()) {
                return "КОМБО";
            }
            StringBuilder builder = new StringBuilder("КОМБО: ");
            for (int index = 0; index < powers.size(); index++) {
                if (index > 0) {
                    builder.append(" ");
                }
                builder.append(displayName(powers.get(index)));
            }
            return builder.toString();
        }
        String normalized = normalizePower(power);
        return switch (normalized) {
            case "speed" -> "СУПЕРСКОРОСТЬ";
            case "invisibility" -> "НЕВИДИМОСТЬ";
            case "water" -> "ВОДА";
            case "lasers" -> "ЛАЗЕРЫ";
            case "flight" -> "ПОЛЕТ";
            case "kaboom" -> "КАБУМ";
            case "immortality" -> "БЕССМЕРТИЕ";
            case "morph" -> "МОРФ";
            case "beam" -> "ИМПУЛЬС";
            case "super_senses" -> "СУПЕРЧУВСТВА";
            // The fallback uppercases the original argument, not the normalized one, so
            // surrounding spaces are kept.
            default -> power == null ? "" : power.toUpperCase(Locale.ROOT);
        };
    }
}
