/*
 * Compares the angle of the first-to-second finger vector before and after each two-finger move
 * and hands the difference to the listener.
 */
package com.car.photoeditorframes.gesture;

import android.content.Context;

/** Reports, in degrees, how far the line between two fingers turned against the clock on screen. */
public class RotateGestureDetector extends BaseGestureDetector {
    private final RotateGestureListener listener;
    private float rotationDelta;

    public RotateGestureDetector(Context context, RotateGestureListener listener) {
        this.listener = listener;
    }

    public float getRotationDelta() {
        return rotationDelta;
    }

    @Override
    protected boolean onMove(float dx, float dy, float prevSpanX, float prevSpanY) {
        if (fingers < 2) return false;
        double d = Math.toDegrees(Math.atan2(prevSpanY, prevSpanX) - Math.atan2(spanY, spanX));
        // Folds the difference into (-180, 180] so crossing the ±180° line stays a small turn:
        // 170° before and -170° after gives 340, reported as -20.
        rotationDelta = (float) (d > 180 ? d - 360 : d <= -180 ? d + 360 : d);
        return listener.onRotate(this);
    }

    public abstract static class RotateGestureListener {
        public abstract boolean onRotate(RotateGestureDetector detector);
    }
}
