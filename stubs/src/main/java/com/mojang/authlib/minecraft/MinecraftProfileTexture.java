// Stand-in of Authlib for running the mod here: not the host's code.
package com.mojang.authlib.minecraft;

public class MinecraftProfileTexture {
	public enum Type { SKIN }
}
