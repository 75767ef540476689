// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level.material;

public final class FluidState {
	private final boolean empty;

	public FluidState(boolean empty) {
		this.empty = empty;
	}

	public boolean m_76178_() {
		return empty;
	}
}
