package net.minecraftforge.api.distmarker;

// Stand-in of Forge for running the mod here: not the host's code.
public enum Dist {
	CLIENT, DEDICATED_SERVER
}
