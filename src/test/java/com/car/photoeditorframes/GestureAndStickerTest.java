/*
 * Checks three face gesture detectors, the two-view colour picker and StickerView's touch handling
 * by feeding hand-built MotionEvents straight to them. eventAt builds an event with pointer ids 0
 * to n-1 from a flat list of x, y values and is also used by the other test classes. The sticker
 * test works on the static StickerView.stickers list, so it clears that list before and after.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.car.photoeditorframes.StickerView.ImageSticker;
import com.car.photoeditorframes.StickerView.Sticker;
import com.car.photoeditorframes.StickerView.StickerView;
import com.car.photoeditorframes.gesture.AlphaGestureDetector;
import com.car.photoeditorframes.gesture.MoveGestureDetector;
import com.car.photoeditorframes.gesture.RotateGestureDetector;
import com.car.photoeditorframes.widget.GradientView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face gestures' deltas, the colour popup's pick, and touches on the sticker layer. */
@RunWith(RobolectricTestRunner.class)
public class GestureAndStickerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array lets the anonymous listener store the latest picked colour.
     */
    private final int[] picked = new int[1];

    private static MotionEvent event(int action, float... xy) {
        return eventAt(0, action, xy);
    }

    /** A touch event at the given time with one finger per (x, y) pair. */
    static MotionEvent eventAt(long time, int action, float... xy) {
        // A trailing unpaired value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both the given time; meta state, buttons, device, edge
        // flags, source and flags are zero, and both precisions are 1.
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View view, MotionEvent... events) {
        for (MotionEvent e : events) {
            view.dispatchTouchEvent(e);
        }
    }

    @Test
    public void twoFingersMoveTurnAndFadeTheFace() {
        final PointF moved = new PointF();
        final float[] seen = new float[2];
        MoveGestureDetector move = new MoveGestureDetector(context, new MoveGestureDetector.MoveGestureListener() {
            public boolean onMove(MoveGestureDetector d) {
                moved.offset(d.delta.x, d.delta.y);
                return true;
            }
        });
        RotateGestureDetector rotate = new RotateGestureDetector(context, new RotateGestureDetector.RotateGestureListener() {
            public boolean onRotate(RotateGestureDetector d) {
                seen[0] += d.getRotationDelta();
                return true;
            }
        });
        AlphaGestureDetector alpha = new AlphaGestureDetector(context, new AlphaGestureDetector.AlphaGestureListener() {
            public boolean onAlphaChange(AlphaGestureDetector d) {
                seen[1] += d.getDelta();
                return true;
            }
        });
        // One finger drags 5 right, 20 down; a second lands, then the pair turns a quarter clockwise and rises 10.
        MotionEvent[] events = {event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 15, 30),
                event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 100, 100),
                event(MotionEvent.ACTION_MOVE, 50, 40, 50, 140)};
        // Each event goes to all three detectors in turn, as one touch handler would pass it on.
        for (MotionEvent e : events) {
            move.onTouchEvent(e);
            rotate.onTouchEvent(e);
            alpha.onTouchEvent(e);
        }
        // The pair's midpoint moves from (50, 100) to (50, 90), so the last move delta is (0, -10)
        // and the summed moves are (5, 20) + (0, -10) = (5, 10).
        assertEquals(-10, move.delta.y, 0.001);
        assertEquals(new PointF(5, 10), moved);
        // The line between the fingers turns from horizontal to vertical, reported as -90, and the
        // alpha total of 10 matches the pair's 10 px rise.
        assertEquals(-90, seen[0], 0.001);
        assertEquals(10, seen[1], 0);
    }

    @Test
    public void colourPopupPicksHueAndSaturationThenBrightness() {
        GradientView top = new GradientView(context, null), bottom = new GradientView(context, null);
        // Layout sizes set the scales: hue is x / width × 360°, saturation is 1 - y / height, and
        // brightness on the 200 px bottom view is x / 200, so x = 50 gives 0.25.
        top.layout(0, 0, 360, 100);
        bottom.layout(0, 0, 200, 20);
        // Linking the views keeps the brightness picked on the bottom view when the top view is
        // touched again, as the last check shows.
        top.setBrightnessGradientView(bottom);
        GradientView.OnColorChangedListener listener = new GradientView.OnColorChangedListener() {
            public void onColorChanged(int color) {
                picked[0] = color;
            }
        };
        top.setOnColorChangedListener(listener);
        bottom.setOnColorChangedListener(listener);
        touch(top, event(MotionEvent.ACTION_DOWN, 120, 0));
        assertEquals(Color.GREEN, picked[0]);
        touch(top, event(MotionEvent.ACTION_MOVE, 240, 50));
        assertEquals(Color.HSVToColor(new float[]{240, .5f, 1}), picked[0]);
        touch(bottom, event(MotionEvent.ACTION_DOWN, 50, 10));
        assertEquals(Color.HSVToColor(new float[]{240, .5f, .25f}), picked[0]);
        touch(top, event(MotionEvent.ACTION_DOWN, 0, 0));
        assertEquals(Color.HSVToColor(new float[]{0, 1, .25f}), picked[0]);
    }

    /**
     * A 100 × 100 sticker translated to (x, y) and added on top of the static list.
     */
    private Sticker sticker(float x, float y) {
        ShapeDrawable d = new ShapeDrawable();
        d.setIntrinsicWidth(100);
        d.setIntrinsicHeight(100);
        Sticker s = new ImageSticker(d);
        s.getMatrix().postTranslate(x, y);
        StickerView.stickers.add(s);
        return s;
    }

    @Test
    public void touchSelectsTopStickerDragsAndPinchesItUnlessLocked() {
        StickerView.stickers.clear();
        StickerView view = new StickerView(context, null);
        Sticker under = sticker(0, 0), over = sticker(50, 50);
        // Both stickers cover (75, 75), and the later-added one is picked; a touch on empty space
        // clears the selection.
        touch(view, event(MotionEvent.ACTION_DOWN, 75, 75));
        assertSame(over, view.currentSticker);
        touch(view, event(MotionEvent.ACTION_DOWN, 300, 300));
        assertNull(view.currentSticker);

        // Only the lower sticker covers (20, 20), and the drag of (10, 25) moves its top-left
        // corner there.
        touch(view, event(MotionEvent.ACTION_DOWN, 20, 20), event(MotionEvent.ACTION_MOVE, 30, 45));
        assertSame(under, view.currentSticker);
        assertEquals(10, under.getCorners()[0], 0.001);
        assertEquals(25, under.getCorners()[1], 0.001);
        // A pinch from 50 to 100 apart about (55, 45) doubles it.
        touch(view, event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 30, 45, 80, 45),
                event(MotionEvent.ACTION_MOVE, 5, 45, 105, 45));
        // The span doubles about midpoint (55, 45), so the width goes from 100 to 200 and the left
        // edge from 10 to 55 - 2 × 45 = -35.
        assertEquals(200, under.getCorners()[2] - under.getCorners()[0], 0.001);

        // While locked, touches return false and neither sticker moves: the lower stays selected
        // at -35 and the upper stays at (50, 50).
        view.setLocked(true);
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 75, 75)));
        touch(view, event(MotionEvent.ACTION_MOVE, 200, 200));
        assertSame(under, view.currentSticker);
        assertEquals(-35, under.getCorners()[0], 0.001);
        assertEquals(100, over.getCorners()[0] + over.getCorners()[1], 0.001);
        StickerView.stickers.clear();
    }
}
