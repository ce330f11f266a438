/*
 * Turns the vertical focus movement of two fingers into whole steps and keeps the leftover
 * fraction for the next move.
 */
package com.car.photoeditorframes.gesture;

import android.content.Context;

/** Two fingers dragged up raise the value, dragged down lower it, one step per pixel. */
public class AlphaGestureDetector extends BaseGestureDetector {
    private final AlphaGestureListener listener;
    private float rest;
    private int delta;

    public AlphaGestureDetector(Context context, AlphaGestureListener listener) {
        this.listener = listener;
    }

    public int getDelta() {
        return delta;
    }

    @Override
    protected boolean onMove(float dx, float dy, float prevSpanX, float prevSpanY) {
        if (fingers < 2) return false;
        // Screen y grows downward, so an upward drag gives a positive amount. Example: a dy of
        // -2.7 gives delta 2 and keeps 0.7; a later -0.5 gives 1 and keeps 0.2.
        rest -= dy;
        delta = (int) rest;
        rest -= delta;
        return listener.onAlphaChange(this);
    }

    public abstract static class AlphaGestureListener {
        public abstract boolean onAlphaChange(AlphaGestureDetector detector);
    }
}
