/*
 * Keeps one selected sticker and changes only its matrix from touch. The first finger picks the
 * sticker, one finger translates it by the change since the last event, and two fingers scale it
 * about their midpoint. The sticker list is static, so every StickerView draws the same stickers,
 * in list order. Every handled event ends in a redraw.
 */
package com.car.photoeditorframes.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the shared stickers in order and a frame round the current one. Unless locked, a finger
 * selects the topmost sticker under it and drags it, and two fingers scale it.
 */
public class StickerView extends View {
    /**
     * Shared by all instances; later entries are drawn over earlier ones and win hit tests.
     */
    public static final List<Sticker> stickers = new ArrayList<>();
    public Sticker currentSticker;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean locked;
    private float lastX, lastY, lastSpan;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            float[] p = currentSticker.getCorners();
            // Corners come in the order top-left, top-right, bottom-right, bottom-left, so each is
            // joined to the next, and the modulo wraps index 6 back to 0 to close the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While locked, events are left unconsumed and nothing changes.
        if (locked) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Searching from the end finds the topmost sticker; a touch on empty space leaves
                // none selected and so clears the frame.
                currentSticker = null;
                for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (stickers.get(i).contains(e.getX(), e.getY())) currentSticker = stickers.get(i);
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag reference, so a later one-finger
                // move goes on without a jump. Zeroing lastSpan stops scaling until a new second
                // finger sets it.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) break;
                if (e.getPointerCount() > 1) {
                    float span = span(e);
                    if (lastSpan > 0 && span > 0) {
                        // Scales by the ratio of finger distances: a span going from 100 to 120
                        // pixels scales by 1.2.
                        currentSticker.getMatrix().postScale(span / lastSpan, span / lastSpan,
                                (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    }
                    lastSpan = span;
                } else {
                    currentSticker.getMatrix().postTranslate(e.getX() - lastX, e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
        }
        invalidate();
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }
}
