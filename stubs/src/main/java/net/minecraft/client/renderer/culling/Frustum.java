// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.renderer.culling;

import org.joml.Matrix4f;

public class Frustum {
	public Frustum(Matrix4f pose, Matrix4f projection) {
	}
}
