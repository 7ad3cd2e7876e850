package com.calbedor.commonlib.view.imageview;

/**
 * Stand-in for the host app's commonlib: how an {@link AHPictureView} rounds its picture, as a
 * circle or with corner radii in pixels (written from this plug-in's callers).
 */
public class AHRoundingParams {
    boolean circle;
    /** Top-left, top-right, bottom-right, bottom-left. */
    final float[] radii = new float[4];

    public static AHRoundingParams asCircle() {
        AHRoundingParams params = new AHRoundingParams();
        params.circle = true;
        return params;
    }

    public AHRoundingParams setCornersRadius(float radius) {
        return setCornersRadii(radius, radius, radius, radius);
    }

    public AHRoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        circle = false;
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        return this;
    }
}
