package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker;

import android.graphics.PointF;

public class Vector2D_movei extends PointF{

    /**
     * Computes the angle between v1  and  v2 .
     * @param v1 - vector
     * @param v2 - vector
     * @return Computed angle
     */
    public static float angleBetween(Vector2D_movei v1, Vector2D_movei v2)
    {
        // Rescales both arguments in place. Example: v1=(3,0), v2=(0,2) gives 90; zero-length
        // input yields NaN.
        v1.normalize();
        v2.normalize();

        double angle1 = Math.atan2(v1.y, v1.x);
        double angle2 = Math.atan2(v2.y, v2.x);

        return (float)((angle2-angle1) * (180.0 / Math.PI));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
