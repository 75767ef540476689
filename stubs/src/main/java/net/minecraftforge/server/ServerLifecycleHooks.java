package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

// Stand-in of Forge for running the mod here: not the host's code.
public class ServerLifecycleHooks {
	private static volatile MinecraftServer currentServer;

	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	public static void setCurrentServer(MinecraftServer server) {
		currentServer = server;
	}
}
