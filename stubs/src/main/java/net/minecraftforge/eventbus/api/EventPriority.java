// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
	HIGHEST, NORMAL, LOWEST
}
