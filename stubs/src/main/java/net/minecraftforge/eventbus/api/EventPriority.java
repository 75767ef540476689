package net.minecraftforge.eventbus.api;

// Stand-in of Forge for running the mod here: not the host's code.
public enum EventPriority {
	HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
