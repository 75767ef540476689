package net.minecraft.world.entity;

// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
public enum MoverType {
	SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
