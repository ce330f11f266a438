/*
 * Drives ImageEditorActivity on a known photo. Before the activity starts, a 200x100 red PNG with
 * a blue square is written to imageDir/profile.png. The activity is then made visible and its
 * PaintView is driven with synthetic touches. Each touch is followed by an idle, so posted work
 * runs before the test checks pixels.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.car.photoeditorframes.activity.ImageEditorActivity;
import com.car.photoeditorframes.widget.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The older face editor: ImageEditorActivity on its PaintView, opened on the photo in imageDir. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {
    ImageEditorActivity activity;
    PaintView view;
    TabLayout tabs;

    @Before
    public void openEditor() throws Exception {
        // A wide red photo with a blue square in its middle.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // The square spans 80..120 by 30..70, so the photo's centre (100, 50) is blue and the
        // pixels near the left edge are red.
        new Canvas(photo).drawRect(80, 30, 120, 70, paint);
        File dir = RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // visible() attaches the window, so the views are laid out before the tests touch them.
        activity = Robolectric.buildActivity(ImageEditorActivity.class).setup().visible().get();
        idle();
        // The test reads the bitmap the view holds, not the photo, so the checks follow whatever
        // size the view gave it.
        view = activity.drawingView;
        tabs = activity.findViewById(R.id.simpleTabLayout);
    }

    @Test
    public void theEditorShowsThePhotoAndItsMagicErasesTheTappedColour() {
        int middle = view.bitmap.getHeight() / 2;
        assertEquals(Color.BLUE, view.bitmap.getPixel(view.bitmap.getWidth() / 2, middle));
        assertEquals(Color.RED, view.bitmap.getPixel(2, middle));
        // The eraser size label starts at 25.
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_eraser_size)).getText().toString());

        tabs.getTabAt(0).select();
        // The y is offset by the view's circle space so that the tap lands on the red middle row
        // near the left edge.
        touch(MotionEvent.ACTION_DOWN, 10, middle + view.getCircleSpace());
        touch(MotionEvent.ACTION_UP, 10, middle + view.getCircleSpace());
        ((SeekBar) activity.findViewById(R.id.magic_seekbar)).setProgress(30);
        idle();
        assertEquals(0, Color.alpha(view.bitmap.getPixel(2, middle)));
        assertEquals(Color.BLUE, view.bitmap.getPixel(view.bitmap.getWidth() / 2, middle));
    }

    @Test
    public void aSmallerDrawingAreaAfterAnEraserStrokeKeepsThePhoto() {
        int middle = view.bitmap.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 10);
        touch(MotionEvent.ACTION_UP, 30, 10);
        // Shrinks the view by 40 px after an eraser stroke along the top; the red at the left of
        // the middle row must survive the relayout.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom() - 40);
        assertEquals(Color.RED, view.bitmap.getPixel(2, middle));
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, since the view has handled it by then.
        event.recycle();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
