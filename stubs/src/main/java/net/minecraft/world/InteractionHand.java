package net.minecraft.world;

// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
