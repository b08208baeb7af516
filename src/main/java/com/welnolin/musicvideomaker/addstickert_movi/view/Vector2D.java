/*
 * Gives a PointF vector a unit-length normalize and a signed angle in degrees that turns one
 * vector onto another; angleBetween normalizes both before comparing.
 */
package com.welnolin.musicvideomaker.addstickert_movi.view;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * Changes both arguments in place; the result is unwrapped, between -360 and 360, e.g. (1,0)
     * to (0,1) gives 90.
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        double angle2 = Math.atan2(v2.y, v2.x);
        double angle1 = Math.atan2(v1.y, v1.x);
        // radians to degrees
        return (float) ((angle2 - angle1) * 57.29577951308232d);
    }

    public void normalize() {
        float length = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= length;
        this.y /= length;
    }
}
