// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
	Capability(String name) {
	}
}
