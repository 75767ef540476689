/*
 * Checks that laser offsets are clamped to ±0.28, whether saved from the client with
 * LaserConfigSaveMessage or loaded from persistent data, and that they survive respawn. stored
 * reads the raw tag, so the saved copy can be compared with what LaserSettings.getOffsets returns.
 */
package net.mcreator.boys;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.mcreator.boys.network.LaserConfigSaveMessage;
import net.mcreator.boys.procedures.LaserSettings;
import net.mcreator.boys.procedures.LaserSettings.LaserOffsets;
import net.minecraft.client.main.Game;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

class LaserSettingsRulesTest {
	static final Game g = Game.start();

	static LaserOffsets stored(ServerPlayer p) {
		CompoundTag t = p.getPersistentData().m_128469_("boys_laser_offsets");
		return new LaserOffsets(t.m_128459_("left_horizontal"), t.m_128459_("left_vertical"), t.m_128459_("right_horizontal"), t.m_128459_("right_vertical"));
	}

	@Test
	void savedOffsetsAreClampedAndKeptOnRespawn() {
		// Defaults with nothing saved: horizontals ±0.105 and verticals 0.035.
		assertEquals(new LaserOffsets(-0.105, 0.035, 0.105, 0.035), LaserSettings.getOffsets(g.player));
		// Arguments go in LaserOffsets order: left horizontal, left vertical, right horizontal,
		// right vertical. 0.5 clamps to 0.28 and -1 to -0.28, while 0.1 and 0.28 are kept.
		BoysMod.PACKET_HANDLER.sendToServer(new LaserConfigSaveMessage(0.5, -1, 0.1, 0.28));
		// One tick lets the server handle the packet.
		g.run("tick");
		LaserOffsets clamped = new LaserOffsets(0.28, -0.28, 0.1, 0.28);
		assertEquals(clamped, LaserSettings.getOffsets(g.player));
		g.run("kill player");
		g.run("respawn");
		// The clamped values, not the raw ones, were stored and copied to the respawned player.
		assertEquals(clamped, stored(g.player));
		assertEquals(clamped, LaserSettings.getOffsets(g.player));
	}

	@Test
	void offsetsLoadedFromPlayerDataAreClampedToo() {
		// Bob joins fresh with no saved offsets.
		ServerPlayer bob = g.join(new GameProfile(UUID.randomUUID(), "Bob"), 0);
		CompoundTag t = new CompoundTag();
		// Only two keys are written. The missing ones read as 0, while 5 and -5 clamp to 0.28 and
		// -0.28.
		t.m_128347_("left_horizontal", 5);
		t.m_128347_("right_vertical", -5);
		bob.getPersistentData().m_128365_("boys_laser_offsets", t);
		assertEquals(new LaserOffsets(0.28, 0, 0, -0.28), LaserSettings.getOffsets(bob));
	}
}
