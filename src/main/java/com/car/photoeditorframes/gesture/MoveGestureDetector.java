/*
 * Turns each move the base detector reports, made with an unchanged finger count, into a focus
 * shift stored in delta, then calls the listener. delta is overwritten on every move, so the
 * listener should read it inside the callback.
 */
package com.car.photoeditorframes.gesture;

import android.content.Context;
import android.graphics.PointF;

/** Reports how far the fingers' focus moved since the last move event. */
public class MoveGestureDetector extends BaseGestureDetector {
    public final PointF delta = new PointF();
    private final MoveGestureListener listener;

    public MoveGestureDetector(Context context, MoveGestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onMove(float dx, float dy, float prevSpanX, float prevSpanY) {
        delta.set(dx, dy);
        return listener.onMove(this);
    }

    public abstract static class MoveGestureListener {
        public abstract boolean onMove(MoveGestureDetector detector);
    }
}
