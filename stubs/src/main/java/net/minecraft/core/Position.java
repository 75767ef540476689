package net.minecraft.core;

// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
public interface Position {
	double m_7096_();

	double m_7098_();

	double m_7094_();
}
