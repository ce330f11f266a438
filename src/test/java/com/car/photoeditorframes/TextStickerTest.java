/*
 * Tests text stickers at a 360x640 dp screen. The @Before grants permissions, seeds AppState with
 * a 60x60 face bitmap, clears the static sticker list and pending flags, then opens MainActivity
 * and keeps its controller. openFont and toMain move between MainActivity and FontActivity by
 * hand, pausing and stopping main, then delivering the return intent with newIntent, restart and
 * resume, as the system would for a singleTask activity. Pixel checks count strongly red pixels in
 * rendered bitmaps.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.car.photoeditorframes.StickerView.Sticker;
import com.car.photoeditorframes.StickerView.StickerView;
import com.car.photoeditorframes.activity.FontActivity;
import com.car.photoeditorframes.activity.MainActivity;
import com.car.photoeditorframes.util.AppState;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Text stickers: text typed in a font and colour becomes a sticker in the frame editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TextStickerTest {
    static final String TEXT = "Hello car";
    ActivityController<MainActivity> mainCtl;
    MainActivity main;
    StickerView stickers;

    @Before
    public void openEditor() {
        String p = "android.permission.";
        // Grants the storage and camera permissions up front so MainActivity does not stop to
        // request them.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(p + "WRITE_EXTERNAL_STORAGE", p + "READ_EXTERNAL_STORAGE", p + "CAMERA");
        AppState.saveFaceBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        // These fields are static, so each test clears them before MainActivity reads them.
        AppState.hasPendingText = false;
        AppState.stickerPending = 0;
        StickerView.stickers.clear();
        // The controller is kept so the later helpers can drive main's lifecycle.
        main = (mainCtl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        idle();
        stickers = main.findViewById(R.id.sticker_view);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    FontActivity openFont() {
        main.findViewById(R.id.iv_sticker).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FontActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping main mirrors it going behind FontActivity.
        mainCtl.pause().stop();
        FontActivity font = Robolectric.buildActivity(FontActivity.class, intent).setup().get();
        idle();
        return font;
    }

    void done(FontActivity font) {
        font.findViewById(R.id.iv_done).performClick();
        toMain(font);
    }

    /** MainActivity is singleTask: the started intent brings the same one back. */
    void toMain(FontActivity font) {
        Intent back = shadowOf(font).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(font.isFinishing());
        // Hands the return intent to the existing main, then restarts and resumes it.
        mainCtl.newIntent(back).restart().resume();
        idle();
    }

    static void tapFont(FontActivity font, int position) {
        RecyclerView fonts = font.findViewById(R.id.rv_font);
        fonts.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static EditText input(FontActivity font) {
        return font.findViewById(R.id.et_text);
    }

    static float width(FontActivity font, String asset) {
        // Copies the EditText's paint so the size matches; a null asset keeps the current
        // typeface. Equal widths with and without an asset mean that font is the one applied.
        Paint paint = new Paint(input(font).getPaint());
        if (asset != null) paint.setTypeface(Typeface.createFromAsset(font.getAssets(), asset));
        return paint.measureText(TEXT);
    }

    static View wheel(View v) {
        View w = v instanceof ColorPickerView ? v : null;
        // Depth-first search returning the first ColorPickerView found, or null.
        for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            w = wheel(((ViewGroup) v).getChildAt(i));
        }
        return w;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean red(int c) {
        return Color.alpha(c) > 200 && Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    /** Red pixels of shown, those also red in also if given. */
    static int reds(Bitmap shown, Bitmap also) {
        int n = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                // With also null this counts every red pixel of shown; otherwise it counts only
                // those red in both, and also must be at least as large as shown.
                n += red(shown.getPixel(x, y)) && (also == null || red(also.getPixel(x, y))) ? 1 : 0;
            }
        }
        return n;
    }

    /** Taps the wheel's rightmost dot (hue 0, full saturation) and ok. */
    static void pickRed(FontActivity font) {
        font.findViewById(R.id.iv_color).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        View wheel = wheel(decor);
        // The dialog is rendered so the colour under the tap point can be checked before tapping.
        Bitmap shown = draw(decor);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // 97.8% of the width at mid-height lands on the wheel's rightmost dot.
        float x = wheel.getWidth() * 0.978f, y = wheel.getHeight() / 2f;
        // The wheel's window position plus the offset gives the pixel in the rendered decor.
        assertTrue(red(shown.getPixel(at[0] + (int) x, at[1] + (int) y)));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger at (x, y) on the sticker layer. */
    void touch(int action, float x, float y) {
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        // Converts sticker-layer coordinates to window coordinates and sends them through the
        // activity, so the normal touch dispatch runs.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    void drag(Sticker sticker, float dx, float dy) {
        float[] c = sticker.getCorners();
        // c[0], c[1] and c[4], c[5] are opposite corners, so their midpoint is the sticker's
        // centre.
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    void assertCentred(Sticker sticker) {
        float[] c = sticker.getCorners();
        // Centred within 1 px on both axes.
        assertEquals(stickers.getWidth() / 2f, (c[0] + c[4]) / 2, 1);
        assertEquals(stickers.getHeight() / 2f, (c[1] + c[5]) / 2, 1);
    }

    @Test
    public void typedTextInAFontAndColourBecomesAMovableStickerInTheSavedPicture() throws Exception {
        FontActivity font = openFont();
        EditText input = input(font);
        RecyclerView fonts = font.findViewById(R.id.rv_font);
        // 27 fonts are listed and more than three rows are bound, so position 2 can be tapped.
        assertEquals(27, fonts.getAdapter().getItemCount());
        assertTrue(fonts.getChildCount() > 3);
        // Before the tap the text is not in ardina_script; after tapping position 2 it is.
        assertNotEquals(width(font, "ardina_script.ttf"), width(font, null), 0.5);
        tapFont(font, 2);
        assertEquals(width(font, "ardina_script.ttf"), width(font, null), 0.01);

        pickRed(font);
        assertEquals(Color.RED, input.getCurrentTextColor());

        // Done with empty text shows "Add text" and keeps the activity open.
        font.findViewById(R.id.iv_done).performClick();
        assertEquals("Add text", ShadowToast.getTextOfLatestToast());
        assertFalse(font.isFinishing());
        input.setText(TEXT);
        done(font);

        // One sticker is added; it is selected and centred.
        assertEquals(1, StickerView.stickers.size());
        Sticker sticker = StickerView.stickers.get(0);
        assertSame(sticker, stickers.currentSticker);
        assertCentred(sticker);
        Bitmap shown = draw(stickers);
        float[] c = sticker.getCorners();
        assertTrue(reds(shown, null) > 100);
        // Crops the sticker's box; the same red count inside the box means all the text lies
        // within it.
        Bitmap box = Bitmap.createBitmap(shown, (int) c[0], (int) c[1], (int) (c[4] - c[0]), (int) (c[5] - c[1]));
        assertEquals(reds(shown, null), reds(box, null));

        // A drag from the centre moves the sticker by exactly (30, 40).
        drag(sticker, 30, 40);
        float[] moved = sticker.getCorners();
        assertEquals(c[0] + 30, moved[0], 0.01);
        assertEquals(c[1] + 40, moved[1], 0.01);
        // The face button locks the sticker layer.
        main.findViewById(R.id.iv_face).performClick();
        // Once the layer is locked, a drag leaves the corners where they were.
        drag(sticker, -50, -50);
        assertArrayEquals(moved, sticker.getCorners(), 0.01f);

        shown = draw(stickers);
        main.findViewById(R.id.iv_done).performClick();
        String savedToast = main.getString(R.string.save_image);
        // Saving is done when the save toast appears; the loop polls for up to 250 rounds of 20
        // ms.
        for (int i = 0; i < 250 && !savedToast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        File[] saved = new File(AppState.appDirectory).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        // Every red pixel of the layer snapshot must also be red at the same spot in the saved
        // PNG.
        assertEquals(reds(shown, null), reds(shown, BitmapFactory.decodeStream(new FileInputStream(saved[0]))));
    }

    @Test
    public void doneBreaksTheTextIntoLinesOfFiftyCharacters() {
        // Built without an intent; only the sticker bitmap Done stores in AppState is checked.
        FontActivity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        idle();
        EditText input = input(font);
        int colour = input.getCurrentTextColor();
        tapFont(font, 0);
        // Lengths on both sides of 50 and 100 characters.
        int[] lengths = {49, 50, 51, 100, 101}, w = new int[5], h = new int[5];
        for (int i = 0; i < 5; i++) {
            input.setText(new String(new char[lengths[i]]).replace('\0', 'x'));
            font.findViewById(R.id.iv_done).performClick();
            Bitmap text = ((BitmapDrawable) AppState.selectedSticker).getBitmap();
            w[i] = text.getWidth();
            h[i] = text.getHeight();
        }
        // The font is monospaced: a full line of 50 is wider than 49, and no line grows past 50.
        int line = h[2] - h[1];
        assertTrue(line > 20 && w[0] < w[1]);
        // Widths for 50, 51, 100 and 101 characters all equal the 50-character width: no line
        // holds more than 50.
        assertArrayEquals(new int[]{w[1], w[1], w[1]}, new int[]{w[2], w[3], w[4]});
        // 49 and 50 characters take one line, 51 and 100 take two, and 101 takes three.
        assertArrayEquals(new int[]{h[0], h[2], h[0] + 2 * line}, new int[]{h[1], h[3], h[4]});
        // No colour was picked: reopening keeps the default one.
        font = Robolectric.buildActivity(FontActivity.class).setup().get();
        assertEquals(colour, input(font).getCurrentTextColor());
    }

    @Test
    public void reopeningRestoresTheTextAndATouchSelectsTheStickerUnderIt() {
        FontActivity font = openFont();
        tapFont(font, 2);
        pickRed(font);
        input(font).setText(TEXT);
        done(font);
        Sticker first = StickerView.stickers.get(0);
        float[] c = first.getCorners();
        // Moves the first sticker down by its own height plus 10, so the next centred sticker does
        // not overlap it.
        drag(first, 0, c[5] - c[1] + 10);

        font = openFont();
        EditText input = input(font);
        // Reopening restores the text, the font and the colour.
        assertEquals(TEXT, input.getText().toString());
        assertEquals(width(font, "ardina_script.ttf"), width(font, null), 0.01);
        assertEquals(Color.RED, input.getCurrentTextColor());
        done(font);

        assertEquals(2, StickerView.stickers.size());
        Sticker second = StickerView.stickers.get(1);
        assertSame(second, stickers.currentSticker);
        assertCentred(second);
        // A drag of zero is a tap; it selects the first sticker.
        drag(first, 0, 0);
        assertSame(first, stickers.currentSticker);
        // A touch at (2, 2), away from both stickers, clears the selection.
        touch(MotionEvent.ACTION_DOWN, 2, 2);
        assertNull(stickers.currentSticker);

        // Emptied text: Done refuses it, back adds nothing, the next open starts empty.
        font = openFont();
        input(font).setText("");
        font.findViewById(R.id.iv_done).performClick();
        // After the refused Done, back returns to main without adding a sticker.
        font.onBackPressed();
        toMain(font);
        assertEquals(2, StickerView.stickers.size());
        font = openFont();
        assertEquals("", input(font).getText().toString());
    }
}
