// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final Entity entity;
	private final ServerLevel level;
	private final Vec3 position;
	private final int permissionLevel;

	public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permissionLevel) {
		this.entity = entity;
		this.level = level;
		this.position = position;
		this.permissionLevel = permissionLevel;
	}

	public Entity m_81373_() {
		return entity;
	}

	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer player)
			return player;
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	public ServerLevel m_81372_() {
		return level;
	}

	public Level getUnsidedLevel() {
		return level;
	}

	public Vec3 m_81371_() {
		return position;
	}

	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	/**
	 * Minecraft colors failures red and drops them for silent sources; this stub messages the
	 * player or prints plain text.
	 */
	public void m_81352_(Component message) {
		if (entity instanceof ServerPlayer player)
			player.m_213846_(message);
		else
			System.out.println("[chat] " + message.getString());
	}
}
