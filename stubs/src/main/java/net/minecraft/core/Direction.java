package net.minecraft.core;

// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST
}
