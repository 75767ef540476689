// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world;

public enum InteractionResult {
	PASS
}
