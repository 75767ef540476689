// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.phys.shapes;

public final class Shapes {
	private static final VoxelShape BLOCK = new VoxelShape(false), EMPTY = new VoxelShape(true);

	public static VoxelShape m_83144_() {
		return BLOCK;
	}

	public static VoxelShape m_83040_() {
		return EMPTY;
	}
}
