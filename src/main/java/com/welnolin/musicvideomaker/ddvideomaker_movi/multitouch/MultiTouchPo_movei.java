package com.welnolin.musicvideomaker.ddvideomaker_movi.multitouch;

import android.graphics.PointF;

public class MultiTouchPo_movei extends PointF{

    /**
     * Computes the angle between v1  and  v2 .
     * @param v1 - vector
     * @param v2 - vector
     * @return Computed angle
     */
    public static float angleBetween(MultiTouchPo_movei v1, MultiTouchPo_movei v2)
    {
        // Both arguments are normalized in place, so callers' vectors change. Result is degrees
        // from v1 to v2, within (-360, 360).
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
