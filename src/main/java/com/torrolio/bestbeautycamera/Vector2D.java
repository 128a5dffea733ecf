package com.torrolio.bestbeautycamera;

import android.graphics.PointF;

/**
 * A 2D vector (the span between two fingers) used by MultiTouchGestureDetector and its listeners.
 */
public class Vector2D extends PointF {

    /**
     * Signed angle in degrees that turns vector1 onto vector2; e.g. (1, 0) to (0, 1) gives 90.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        double radians = Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x);
        return (float) Math.toDegrees(radians);
    }
}
