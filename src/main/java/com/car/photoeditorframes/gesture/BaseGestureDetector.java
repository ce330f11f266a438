package com.car.photoeditorframes.gesture;

import android.view.MotionEvent;

/**
 * Tracks the focus (mean of the fingers down) and the span from the first finger to the second,
 * and hands each move's change to the subclass. A change of finger count only resets the values.
 */
public abstract class BaseGestureDetector {
    protected float focusX, focusY, spanX, spanY;
    protected int fingers;

    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped to
        // measure only the fingers that stay.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float fx = focusX, fy = focusY, sx = spanX, sy = spanY, x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skip) continue;
            // The span runs from the first to the second counted finger; with one finger it holds
            // only minus that finger's position.
            if (n == 0) {
                spanX = -e.getX(i);
                spanY = -e.getY(i);
            } else if (n == 1) {
                spanX += e.getX(i);
                spanY += e.getY(i);
            }
            x += e.getX(i);
            y += e.getY(i);
            n++;
        }
        focusX = n == 0 ? 0 : x / n;
        focusY = n == 0 ? 0 : y / n;
        // A move is reported only when the finger count is unchanged, so adding or lifting a
        // finger never shows as a jump of the focus.
        boolean moved = action == MotionEvent.ACTION_MOVE && n == fingers;
        fingers = n;
        return moved && onMove(focusX - fx, focusY - fy, sx, sy);
    }

    protected abstract boolean onMove(float dx, float dy, float prevSpanX, float prevSpanY);
}
