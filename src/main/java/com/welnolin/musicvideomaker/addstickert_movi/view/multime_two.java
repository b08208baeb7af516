package com.welnolin.musicvideomaker.addstickert_movi.view;

import android.graphics.PointF;

public class multime_two extends PointF {
    public multime_two(float x, float y) {
        super(x, y);
    }

    /**
     * Normalizes both arguments in place, so callers' points end up unit length. Returns the
     * degrees from the first to the second, between -360 and 360.
     */
    public static float angleBetween(multime_two pointF, multime_two pointF2) {
        pointF.normalize();
        pointF2.normalize();
        double atan2 = Math.atan2(pointF2.y, pointF2.x);
        double atan22 = Math.atan2(pointF.y, pointF.x);
        // radians to degrees
        return (float) ((atan2 - atan22) * 57.29577951308232d);
    }

    public void normalize() {
        float sqrt = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= sqrt;
        this.y /= sqrt;
    }
}
