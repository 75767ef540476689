// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.core;

public interface Position {
	double m_7096_();

	double m_7098_();

	double m_7094_();
}
