// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer;

public class LightTexture {
	public static final int f_173045_ = 15728880;
}
