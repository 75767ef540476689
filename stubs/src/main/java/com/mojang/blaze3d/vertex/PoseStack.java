// Stand-in of Blaze3D for running the mod here: not the host's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> f_85834_ = new ArrayDeque<>();

	public PoseStack() {
		f_85834_.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85837_(double x, double y, double z) {
		m_252880_((float) x, (float) y, (float) z);
	}

	public void m_252880_(float x, float y, float z) {
		m_85850_().f_85852_.translate(x, y, z);
	}

	public void m_85841_(float x, float y, float z) {
		Pose pose = m_85850_();
		pose.f_85852_.scale(x, y, z);
		// The normal matrix takes a plain 1/x, 1/y, 1/z, without the uniform-scale shortcut and
		// cube-root normalising of Minecraft's PoseStack, so transformed normals can change length
		// here.
		pose.f_85853_.scale(1.0F / x, 1.0F / y, 1.0F / z);
	}

	public void m_252781_(Quaternionf rotation) {
		Pose pose = m_85850_();
		pose.f_85852_.rotate(rotation);
		pose.f_85853_.rotate(rotation);
	}

	public void m_85836_() {
		Pose pose = m_85850_();
		f_85834_.addLast(new Pose(new Matrix4f(pose.f_85852_), new Matrix3f(pose.f_85853_)));
	}

	public void m_85849_() {
		f_85834_.removeLast();
	}

	public Pose m_85850_() {
		return f_85834_.getLast();
	}

	public static final class Pose {
		final Matrix4f f_85852_;
		final Matrix3f f_85853_;

		Pose(Matrix4f pose, Matrix3f normal) {
			f_85852_ = pose;
			f_85853_ = normal;
		}

		public Matrix4f m_252922_() {
			return f_85852_;
		}

		public Matrix3f m_252943_() {
			return f_85853_;
		}
	}
}
