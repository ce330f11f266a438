/*
 * Drives the face eraser screen end to end under Robolectric. Each test writes a synthetic photo
 * as profile.png into a cache directory, opens ImageEditorActivity1 on that directory, and takes
 * the EraserView out of mainLayout. Touches, seek bars and clicks are dispatched with the looper
 * idled after each, so every effect has run before the mask is read. The helpers treat the photo
 * as shown unscaled and centred: a fraction of the photo gives photo pixels through bx and by, and
 * view coordinates by adding the centring margin. Checks read alpha from maskBitmap and compare
 * whole masks as int arrays.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.car.photoeditorframes.activity.ImageEditorActivity1;
import com.car.photoeditorframes.activity.MainActivity;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.widget.EraserView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The face eraser: magic, eraser, repair, zoom, undo/redo and Done. */
@RunWith(RobolectricTestRunner.class)
public class FaceEraserTest {
    // The photo: green backdrop, a lighter green band on top, a skin-coloured face in the middle.
    static final int GREEN = Color.rgb(40, 160, 60), BAND = Color.rgb(40, 180, 60), SKIN = Color.rgb(220, 170, 140);

    ImageEditorActivity1 activity;
    EraserView view;

    @Before
    public void openEditor() throws Exception {
        // Rows 0 to 49 are BAND, a SKIN block covers x 100 to 219 and y 80 to 219, and the rest is
        // GREEN. As fractions, (0.1, 0.5) is backdrop at pixel 32,120; (0.5, 0.1) is band at
        // 160,24; and (0.5, 0.6) and (0.5, 0.7) are face at 160,144 and 160,168.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(GREEN);
        Paint paint = new Paint();
        paint.setColor(BAND);
        canvas.drawRect(0, 0, 320, 50, paint);
        paint.setColor(SKIN);
        canvas.drawRect(100, 80, 220, 220, paint);
        open(photo);
    }

    void open(Bitmap photo) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extra holds the directory, not the file, and profile.png is written inside it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity1.class)
                .putExtra("cropfile", dir.getPath());
        activity = Robolectric.buildActivity(ImageEditorActivity1.class, intent).setup().get();
        idle();
        view = (EraserView) ((ViewGroup) activity.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    @Test
    public void userCutsOutTheFaceAndItBecomesTheFaceInTheFrameEditor() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.simpleTabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(EraserView.MODE_MAGIC, view.getMode());
        assertEnds(false, false);

        tap(0.1f, 0.5f);
        // At 30 the erase reaches the band, whose green is only 20 above the backdrop's, but stops
        // short of the skin.
        bar(R.id.magic_seekbar, 30);
        assertEquals(0, alpha(0.1f, 0.5f));
        assertEquals(0, alpha(0.5f, 0.1f));
        assertEquals(255, alpha(0.5f, 0.7f));
        assertEnds(true, false);
        int[] afterMagic = mask();

        tabs.getTabAt(1).select();
        bar(R.id.sb_offset, 40);
        bar(R.id.sb_eraser_size, 10);
        // The finger runs 40 pixels below row 144, so with offset 40 the erasing lands on row 144,
        // and row 184 under the finger is checked to stay intact.
        float y = vy(0.6f) + 40;
        stroke(vx(0.4f), y, vx(0.6f), y);
        assertEquals(0, alpha(0.5f, 0.6f));
        assertEquals(255, alpha(0.5f, 0.6f, 40));
        int[] afterErase = mask();

        tabs.getTabAt(2).select();
        stroke(vx(0.4f), y, vx(0.6f), y);
        // Repair brings back the photo's own colour, not just its opacity.
        assertEquals(SKIN, view.maskBitmap.getPixel(bx(0.5f), by(0.6f)));
        // The same stroke in Repair gives back every pixel the erase took, soft edges included.
        assertTrue(Arrays.equals(afterMagic, mask()));
        // Four entries: the starting mask, then the magic, erase and repair steps.
        assertEquals(4, view.pixelHistory.size());

        click(R.id.tv_undo1);
        assertTrue(Arrays.equals(afterErase, mask()));
        click(R.id.tv_undo1);
        assertTrue(Arrays.equals(afterMagic, mask()));
        click(R.id.tv_undo1);
        assertEquals(255, alpha(0.1f, 0.5f));
        // Three undos return to the starting mask, so only redo is still available.
        assertEnds(false, true);
        click(R.id.tv_redo1);
        assertTrue(Arrays.equals(afterMagic, mask()));
        click(R.id.tv_redo1);
        assertTrue(Arrays.equals(afterErase, mask()));
        click(R.id.tv_redo1);
        assertEnds(true, false);

        tabs.getTabAt(3).select();
        assertEquals(EraserView.MODE_ZOOM, view.getMode());
        View backdrop = activity.findViewById(R.id.mainLayout);
        Drawable dark = backdrop.getBackground();
        click(R.id.tv_bg_img);
        // tv_bg_img swaps mainLayout's backdrop for a different drawable.
        assertNotSame(dark, backdrop.getBackground());

        ArrayList<View> done = new ArrayList<>();
        // Done is found by its text anywhere in the window; the first match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        Bitmap face = BitmapFactory.decodeStream(new FileInputStream(AppState.appDirectory + "/.tempImage/profile.png"));
        // The saved face keeps the photo's full width rather than the view's.
        assertEquals(view.pixelWidth, face.getWidth());
        assertEquals(0, Color.alpha(face.getPixel(bx(0.1f), by(0.5f))));
        assertEquals(SKIN, face.getPixel(bx(0.5f), by(0.6f)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is built from the intent Done started and then idled so the saved face
        // is loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        ImageView faceView = main.findViewById(R.id.iv_view_face);
        assertEquals(View.VISIBLE, faceView.getVisibility());
        Bitmap shown = ((BitmapDrawable) faceView.getDrawable()).getBitmap();
        // The editor's photo coordinates are reused here, which holds as long as the shown bitmap
        // has the photo's size.
        assertEquals(0, Color.alpha(shown.getPixel(bx(0.1f), by(0.5f))));
        assertEquals(SKIN, shown.getPixel(bx(0.5f), by(0.6f)));
    }

    @Test
    public void everyCornerOfATallPhotoShowsAndCanBeErased() throws Exception {
        // A tall 300 by 400 photo with a 20 by 20 skin square in each corner. The fractions 0.02
        // and 0.98 land at x 6 or 294 and y 8 or 392, inside those squares.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(GREEN);
        Paint paint = new Paint();
        paint.setColor(SKIN);
        for (int x : new int[] {0, 280}) {
            for (int y : new int[] {0, 380}) canvas.drawRect(x, y, x + 20, y + 20, paint);
        }
        open(photo);
        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(1).select();
        idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is rendered, so each corner is checked where it actually appears on
        // screen.
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (float fx : new float[] {0.02f, 0.98f}) {
            for (float fy : new float[] {0.02f, 0.98f}) {
                float x = at[0] + vx(fx), y = at[1] + vy(fy);
                assertEquals(SKIN, screen.getPixel((int) x, (int) y));
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
                    // Sent through the window rather than straight to the view, so the touch
                    // reaches the eraser through normal dispatch.
                    window.dispatchTouchEvent(event);
                    event.recycle();
                }
                assertEquals(0, alpha(fx, fy));
            }
        }
    }

    @Test
    public void magicErasesCloseColoursAndRestoresThemWhenTheBarGoesBack() {
        tap(0.1f, 0.5f);
        // At 10 only the tapped green goes; the band, 20 higher in green, stays.
        bar(R.id.magic_seekbar, 10);
        assertEquals(0, alpha(0.1f, 0.5f));
        assertEquals(255, alpha(0.5f, 0.1f));
        bar(R.id.magic_seekbar, 30);
        assertEquals(0, alpha(0.5f, 0.1f));
        assertEquals(255, alpha(0.5f, 0.6f));
        bar(R.id.magic_seekbar, 10);
        // Moving the bar back restores the band's exact colour, not merely full alpha.
        assertEquals(BAND, view.maskBitmap.getPixel(bx(0.5f), by(0.1f)));
        assertEquals(0, alpha(0.1f, 0.5f));
        // All bar moves after one tap are one step; a new tap starts the next.
        assertEquals(2, view.pixelHistory.size());
        tap(0.5f, 0.6f);
        // A new tap resets the bar to 0.
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.magic_seekbar)).getProgress());
        bar(R.id.magic_seekbar, 5);
        assertEquals(0, alpha(0.5f, 0.6f));
        assertEquals(3, view.pixelHistory.size());
        click(R.id.tv_undo1);
        // Undo takes back only the second tap's step, and the first tap's erase stays.
        assertEquals(255, alpha(0.5f, 0.6f));
        assertEquals(0, alpha(0.1f, 0.5f));
    }

    @Test
    public void strokeWorksOffsetAboveTheFingerAlsoWhenZoomed() {
        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(1).select();
        bar(R.id.sb_offset, 60);
        bar(R.id.sb_eraser_size, 4);
        // The finger again runs 60 pixels below row 72, so with offset 60 the stroke erases that
        // row.
        float y = vy(0.3f) + 60;
        stroke(vx(0.2f), y, vx(0.8f), y);
        assertEquals(0, alpha(0.3f, 0.3f));
        assertEquals(0, alpha(0.7f, 0.3f));
        assertEquals(255, alpha(0.5f, 0.3f, 60));
        // Both the finger's row and a row 10 above the line keep full alpha, so the size-4 brush
        // stays close to its line.
        assertEquals(255, alpha(0.5f, 0.3f, -10));

        // Pinch to twice the size around the view centre: 60 px on screen are 30 photo pixels.
        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(3).select();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // Two pointers 40 apart, then moved to 80 apart, which doubles their spacing around the
        // centre.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 20));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, cx, cy, 40));
        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(1).select();
        // A short stroke through the view centre, which stays over the photo centre because the
        // pinch was centred there.
        stroke(cx - 10, cy, cx + 10, cy);
        int px = view.pixelWidth / 2, py = view.pixelHeight / 2;
        // The erased row sits 30 photo pixels above centre. The centre under the finger keeps full
        // alpha, and so does the row 60 above, where an unzoomed offset would have landed.
        assertEquals(0, view.maskBitmap.getPixel(px, py - 30) >>> 24);
        assertEquals(255, view.maskBitmap.getPixel(px, py) >>> 24);
        assertEquals(255, view.maskBitmap.getPixel(px, py - 60) >>> 24);
    }

    @Test
    public void undoAndRedoStopAtTheEndsOfTheHistory() {
        int[] start = mask();
        click(R.id.tv_undo1);
        // With no steps recorded, undo and redo leave the mask as it was.
        click(R.id.tv_redo1);
        assertTrue(Arrays.equals(start, mask()));
        assertEnds(false, false);

        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(1).select();
        stroke(vx(0.2f), vy(0.9f), vx(0.3f), vy(0.9f));
        assertEnds(true, false);
        click(R.id.tv_undo1);
        assertTrue(Arrays.equals(start, mask()));
        assertEnds(false, true);
        // A new step after an undo drops the undone one.
        stroke(vx(0.6f), vy(0.9f), vx(0.7f), vy(0.9f));
        assertEnds(true, false);
        // The starting mask plus the new stroke; the undone stroke is gone.
        assertEquals(2, view.pixelHistory.size());
        assertEquals(Arrays.asList(false, false), view.flipHistory);
    }

    void assertEnds(boolean canUndo, boolean canRedo) {
        View undo = activity.findViewById(R.id.tv_undo1), redo = activity.findViewById(R.id.tv_redo1);
        assertEquals(canUndo, undo.isEnabled());
        // Disabled buttons show at 0.3 alpha and enabled ones at 1, checked to within 0.01.
        assertEquals(canUndo ? 1f : 0.3f, undo.getAlpha(), 0.01f);
        assertEquals(canRedo, redo.isEnabled());
        assertEquals(canRedo ? 1f : 0.3f, redo.getAlpha(), 0.01f);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    float left() {
        // Horizontal margin that centres the unscaled photo in the view, for example 40 when the
        // view is 400 wide and the photo 320.
        return (view.getWidth() - view.pixelWidth) / 2f;
    }

    float top() {
        return (view.getHeight() - view.pixelHeight) / 2f;
    }

    int bx(float fx) {
        return (int) (fx * view.pixelWidth);
    }

    int by(float fy) {
        return (int) (fy * view.pixelHeight);
    }

    float vx(float fx) {
        return left() + bx(fx);
    }

    float vy(float fy) {
        return top() + by(fy);
    }

    int alpha(float fx, float fy) {
        return alpha(fx, fy, 0);
    }

    int alpha(float fx, float fy, int dy) {
        // Shifting right by 24 without sign takes the top byte as an alpha from 0 to 255; dy moves
        // the row down by that many photo pixels.
        return view.maskBitmap.getPixel(bx(fx), by(fy) + dy) >>> 24;
    }

    int[] mask() {
        int[] pixels = new int[view.pixelWidth * view.pixelHeight];
        // Row-major copy of the whole mask, used for exact comparisons between steps.
        view.maskBitmap.getPixels(pixels, 0, view.pixelWidth, 0, 0, view.pixelWidth, view.pixelHeight);
        return pixels;
    }

    void bar(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void tap(float fx, float fy) {
        touch(MotionEvent.ACTION_DOWN, vx(fx), vy(fy));
        touch(MotionEvent.ACTION_UP, vx(fx), vy(fy));
    }

    void stroke(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Four moves at quarter steps: from x 100 to 200 they fall at 125, 150, 175 and 200, then
        // the finger lifts at the end point.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static MotionEvent pinch(int action, float cx, float cy, float half) {
        // Two pointers on the same row, half to the left and half to the right of cx.
        return GestureAndStickerTest.eventAt(0, action, cx - half, cy, cx + half, cy);
    }
}
