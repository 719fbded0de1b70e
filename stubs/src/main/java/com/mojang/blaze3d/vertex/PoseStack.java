// Stand-in for blaze3d's PoseStack: a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    /** last */
    public Pose m_85850_() { return poses.peek(); }
    public void pushPose() { poses.push(new Pose(new Matrix4f(poses.peek().m_252922_()))); }
    public void popPose() { poses.pop(); }
    public void translate(double x, double y, double z) { poses.peek().m_252922_().translate((float) x, (float) y, (float) z); }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
    }
}
