// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND
}
