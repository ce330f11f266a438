/*
 * Shows a drawable through an image matrix that is reset to a centred fit whenever the drawable or
 * the view size changes. A pinch scales the matrix about the fingers' focus point, and a
 * one-finger drag translates it. After each change apply() moves the image back so that no gap
 * opens at an edge the image could cover. zoom is the scale relative to the fitted size and is
 * kept between 1 and MAX_ZOOM.
 */
package com.car.photoeditorframes.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view; pinch zooms (1 to 5 times) and a drag pans, within the image's edges.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * lastX and lastY hold the previous event's position and lastPointers its pointer count, which
     * tells a real drag apart from the jump after a pinch.
     */
    private float zoom = 1f, lastX, lastY;
    private int lastPointers;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target zoom is clamped first and then divided by the current zoom, so factor
                // is the step that reaches the target. Example: at zoom 4 a scale factor of 1.5
                // aims at 6, which is clamped to 5, so factor is 1.25 and zoom ends at 5.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // scaleDetector is null only while the superclass constructor runs, before this
        // constructor assigns it. A zero width means the view has not been laid out yet;
        // onSizeChanged fits the image again once it has a size.
        if (scaleDetector == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Fitting restarts the zoom count, so a pinch can again shrink the image only back to this
        // fitted size.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }

    /** Keeps the image over the whole view where it is larger, centred where it is smaller. */
    private void apply() {
        RectF r = imageRect();
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, float size) {
        // Example: start 10, end 90 and size 200 give a shift of 50, so the image then spans 60 to
        // 140, centred.
        if (end - start <= size) return (size - end - start) / 2;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) return false;
        RectF r = imageRect();
        // The 1-pixel slack absorbs rounding, so an image resting against an edge does not report
        // that it can still scroll.
        return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        scaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        if (pointers > 1) {
            // While two fingers are down, the parent is kept from taking the gesture as its own
            // scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A pan needs one pointer on this event and on the previous one. After a finger lifts from
        // a pinch, the previous count is still 2, so the remaining finger's jump is recorded
        // without moving the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == 1 && lastPointers == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Reset to zero after ACTION_UP so the next gesture cannot pan from the old position.
        lastPointers = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : pointers;
        return true;
    }
}
