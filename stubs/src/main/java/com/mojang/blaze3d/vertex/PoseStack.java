// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Keeps no transforms here: nothing is drawn. */
public class PoseStack {
    private final Pose pose = new Pose();

    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(double x, double y, double z) {
    }

    public void mulPose(Quaternionf rotation) {
    }

    public void scale(float x, float y, float z) {
    }

    public Pose last() {
        return pose;
    }

    public static final class Pose {
        private final Matrix4f pose = new Matrix4f();

        public Matrix4f pose() {
            return pose;
        }
    }
}
