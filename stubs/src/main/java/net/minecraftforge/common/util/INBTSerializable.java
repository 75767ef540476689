package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

// Stand-in of Forge for running the mod here: not the host's code.
public interface INBTSerializable<T extends Tag> {
	T serializeNBT();

	void deserializeNBT(T nbt);
}
