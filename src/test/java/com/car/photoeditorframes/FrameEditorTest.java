/*
 * Drives MainActivity's frame editor under Robolectric the way a user would, through real view
 * clicks, dialogs, popups and touches sent via the window. Before each test the static AppState
 * fields are reset and an 80 × 80 FACE bitmap is stored, then the activity is built, so every test
 * starts with that face shown and no background. Each input helper runs the main looper after
 * acting. waitFor also sleeps in real time while advancing the looper clock, for work that takes
 * time to finish, such as saving the picture or loading a gallery photo.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.photoeditorframes.activity.*;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.PrefUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The frame editor: face gestures, car frames, backgrounds, save and back. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {
    /**
     * FACE seeds the face bitmap, CAR3 and CAR8 are the corner pixels expected of frames 3 and 8,
     * PHOTO fills the gallery photo and LIGHT is the background expected when none is chosen.
     */
    static final int FACE = Color.rgb(30, 90, 220), CAR3 = Color.rgb(216, 182, 43), CAR8 = Color.rgb(43, 216, 182),
            PHOTO = Color.rgb(120, 200, 80), LIGHT = 0xFFE0E0E0;
    /**
     * SECOND puts pointer index 1 in the action's index bits, so ORed with POINTER_DOWN or
     * POINTER_UP it names the second finger.
     */
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP,
            SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void openEditor() throws Exception {
        // Granted before the activity is built, so its creation finds storage and camera access
        // already held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // AppState fields are static and outlive a test, so they are reset here before the
        // activity reads them.
        AppState.backgroundMode = AppState.BackgroundMode.NONE;
        AppState.selectedSuit = 0;
        AppState.saveFaceBitmap(solid(80, 80, FACE));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // idle always runs the full 40 rounds of waitFor, about 1 s of sleep and 2 s of looper
        // time, letting start-up work settle.
        idle();
    }

    @Test
    public void userEditsFaceFrameAndBackgroundSavesAndStays() throws Exception {
        ImageView face = activity.findViewById(R.id.iv_view_face);
        assertEquals(FACE, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(40, 40));
        float[] at = values(face);
        // A one-finger drag from (100, 100) to (130, 140) in view coordinates must move the image
        // matrix by exactly (30, 40).
        touch(DOWN, 100, 100);
        touch(MOVE, 115, 120);
        touch(MOVE, 130, 140);
        touch(UP, 130, 140);
        float[] m = values(face);
        assertEquals(at[Matrix.MTRANS_X] + 30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(at[Matrix.MTRANS_Y] + 40, m[Matrix.MTRANS_Y], 0.01);
        // Pinch at a fixed angle: 180 px apart, 220 (it starts), 330.
        touch(DOWN, 88, 96);
        touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 88, 96, 232, 204);
        touch(MOVE, 72, 84, 248, 216);
        touch(MOVE, 28, 51, 292, 249);
        touch(MotionEvent.ACTION_POINTER_UP | SECOND, 28, 51, 292, 249);
        touch(UP, 28, 51);
        m = values(face);
        // The scale 1.5 is 330 / 220, the final span over the span at which the pinch began.
        assertEquals(1.5f, m[Matrix.MSCALE_X], 0.01);
        // At scale 1.5 the 80 px face is 120 px wide, so adding 60 to the translation lands on the
        // face's middle.
        int faceX = (int) m[Matrix.MTRANS_X] + 60, faceY = (int) m[Matrix.MTRANS_Y] + 60;
        click(R.id.iv_flip_face);
        // Turning the parent 180° about Y mirrors it left to right, which is why the saved picture
        // is later sampled at w - faceX rather than faceX.
        assertEquals(-180f, ((View) face.getParent()).getRotationY(), 0);

        openFrames();
        // Choosing frame 3 paints the pager background with that frame and gives its thumbnail an
        // orange background.
        click(R.id.iv_suit3);
        assertEquals(CAR3, frameColour());
        assertEquals(0xFFFF9800, colour(R.id.iv_suit3));
        click(R.id.iv_suit8);
        // Frame 8 is locked: clicking it asks to watch a video, and agreeing leaves l8 visible and
        // frame 3 in place, because only the reward callback unlocks it.
        assertEquals("Watch this Video to unlock suit", text(android.R.id.message));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l8).getVisibility());
        assertEquals(CAR3, frameColour());

        click(R.id.iv_close_menu);
        click(R.id.txt_backgrounds);
        // Picks the point 66% across and 10% down the popup's top view, which must give a strong
        // blue.
        pickColour(R.id.top, 0.66f, 0.1f);
        int blue = colour(R.id.rl_main_background);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 100);
        click(R.id.iv_nobackground);
        assertEquals(LIGHT, colour(R.id.rl_main_background));
        // The colour from the bottom view's centre is recorded as is, to be found again in the
        // saved picture.
        pickColour(R.id.bottom, 0.5f, 0.5f);
        int dark = colour(R.id.rl_main_background);

        View main = activity.findViewById(R.id.rl_main_background);
        // Size is read before saving; the saved picture must have the same pixel count, w × h.
        int w = main.getWidth(), h = main.getHeight();
        click(R.id.iv_done);
        // Saving ends by starting FullScreenImageActivity; waitFor polls until that start is
        // queued, giving up after 40 rounds.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FullScreenImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());
        // listFiles returns null if appDirectory does not exist, which fails the next line;
        // exactly one plain file must have been written.
        File[] saved = new File(AppState.appDirectory).listFiles(File::isFile);
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(w * h, picture.getWidth() * picture.getHeight());
        // near allows up to 10 per channel, so small colour changes from compression pass; the
        // points are a frame corner, the mirrored face middle and open background three quarters
        // across.
        near(CAR3, picture.getPixel(2, 2));
        near(FACE, picture.getPixel(w - faceX, faceY));
        near(dark, picture.getPixel(w * 3 / 4, h / 2));

        // Back opens a custom "Confirm" dialog; choosing no must close it without finishing the
        // activity.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirm", text(R.id.tv_title));
        confirm.findViewById(R.id.btn_no).performClick();
        assertFalse(confirm.isShowing() || activity.isFinishing());
    }

    @Test
    public void lockedFrameOpensAfterTheVideoUntilAnAdLoadFails() throws Exception {
        openFrames();
        Dialog last = ShadowDialog.getLatestDialog();
        // Frame 5 needs no unlock: the latest dialog must be the same object after the click, so
        // none was opened.
        click(R.id.iv_suit5);
        assertSame(last, ShadowDialog.getLatestDialog());
        click(R.id.iv_suit8);
        // Declining the video must leave SUIT8REWARD at 0.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, PrefUtils.getInt(app, AppState.SUIT8REWARD));
        click(R.id.iv_suit8);
        answer(AlertDialog.BUTTON_POSITIVE);

        // Calling the reward callback directly acts as a finished video: frame 8 is selected,
        // SUIT8UNLOCKED becomes 1, l8 is hidden and the frame shows CAR8.
        activity.onRewardedVideoCompleted();
        assertEquals(8, AppState.selectedSuit);
        assertEquals(1, PrefUtils.getInt(app, AppState.SUIT8UNLOCKED));
        assertEquals(View.GONE, activity.findViewById(R.id.l8).getVisibility());
        assertEquals(CAR8, frameColour());
        last = ShadowDialog.getLatestDialog();
        // Clicked without running the looper, so the unlock still holds and no new dialog appears.
        activity.findViewById(R.id.iv_suit8).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
        // Once looper time passes, SUIT8UNLOCKED is back to 0 and frame 8 asks for a video again.
        idle();
        assertEquals(0, PrefUtils.getInt(app, AppState.SUIT8UNLOCKED));
        click(R.id.iv_suit8);
        assertNotSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeRestoresColourNoneAndAGalleryPhoto() throws Exception {
        // Resume applies whatever AppState holds: COLOR shows backgroundColor, NONE shows LIGHT.
        AppState.backgroundMode = AppState.BackgroundMode.COLOR;
        AppState.backgroundColor = Color.MAGENTA;
        controller.pause().resume();
        assertEquals(Color.MAGENTA, colour(R.id.rl_main_background));
        AppState.backgroundMode = AppState.BackgroundMode.NONE;
        controller.pause().resume();
        assertEquals(LIGHT, colour(R.id.rl_main_background));

        // A photo in the album "Beach" of the MediaStore.
        ContentValues row = new ContentValues();
        row.put(Media.DISPLAY_NAME, "beach.png");
        row.put(Media.RELATIVE_PATH, "Pictures/Beach/");
        // The inserted row's DATA column gives the file path the album screens will read, so the
        // PNG is written there.
        Uri uri = app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        File photo = new File(c.getString(c.getColumnIndex(Media.DATA)));
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            solid(60, 40, PHOTO).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.txt_backgrounds);
        ((ViewGroup) activity.findViewById(R.id.ll_background)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The extra names the caller, and the flow must end with an intent back to MainActivity.
        assertEquals("MainActivity", next.getStringExtra("activity"));
        // Pausing and stopping mimics leaving the editor while the album screens run.
        controller.pause().stop();

        next = tapFirst(AlbumActivity.class, next, R.id.rcv_album);
        next = tapFirst(AlbumImagesActivity.class, next, R.id.rcv_album_images);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The returned intent is delivered as a new intent before restart; the photo may become
        // the background only later, so waitFor polls for a BitmapDrawable before the 60 × 40
        // photo's centre pixel is checked.
        controller.newIntent(next).restart().resume();
        View main = activity.findViewById(R.id.rl_main_background);
        waitFor(() -> main.getBackground() instanceof BitmapDrawable);
        assertEquals(PHOTO, ((BitmapDrawable) main.getBackground()).getBitmap().getPixel(30, 20));
    }

    static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * Builds the screen with the given intent, idles so the list has laid out children, taps the
     * first child and returns the intent it started, or null if none.
     */
    static Intent tapFirst(Class<? extends Activity> screen, Intent intent, int list) throws Exception {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        ((ViewGroup) a.findViewById(list)).getChildAt(0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    void openFrames() throws Exception {
        click(R.id.ll_select_suit);
        // The suit list may need looper time to show, so this waits until it is visible.
        waitFor(() -> activity.findViewById(R.id.ll_suit_items).getVisibility() == View.VISIBLE);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // idle runs tasks due now; delayed ones need waitFor, which advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void answer(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    int colour(int id) {
        // The view's background must be a plain ColorDrawable, otherwise the cast fails.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    int frameColour() {
        // Pixel (2, 2) of the pager background is taken as the frame's colour.
        return ((BitmapDrawable) activity.findViewById(R.id.viewpager).getBackground()).getBitmap().getPixel(2, 2);
    }

    void pickColour(int id, float x, float y) {
        // Opens the colour popup, then sends only a DOWN at the given fractions of the chosen
        // view's width and height; no MOVE or UP follows.
        click(R.id.iv_color_picker);
        View v = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, DOWN, v.getWidth() * x, v.getHeight() * y, 0));
    }

    static float[] values(ImageView v) {
        float[] m = new float[9];
        // getValues fills nine floats, read through indexes such as Matrix.MSCALE_X and
        // Matrix.MTRANS_X.
        v.getImageMatrix().getValues(m);
        return m;
    }

    /** Fingers at (x, y) pairs in the face view, sent through the window. */
    void touch(int action, float... xy) {
        int[] at = new int[2];
        activity.findViewById(R.id.iv_view_face).getLocationInWindow(at);
        // Even indexes are x and get the view's window x, odd ones are y and get its window y:
        // with the face view at (16, 200), (100, 100) becomes (116, 300). The varargs array itself
        // is changed.
        for (int i = 0; i < xy.length; i++) {
            xy[i] += at[i % 2];
        }
        // Sent through the activity, the event goes wherever the window routes it rather than
        // straight to the face view.
        activity.dispatchTouchEvent(GestureAndStickerTest.eventAt(SystemClock.uptimeMillis(), action, xy));
    }

    static void near(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red within 10 each; alpha is not compared.
        for (int s = 0; s < 24; s += 8) assertEquals(expected >> s & 255, actual >> s & 255, 10);
    }

    static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void idle() throws Exception {
        waitFor(() -> false);
    }

    /** Lets other threads finish, running the main looper and its clock. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 40 rounds, each sleeping 25 ms of real time and then running 50 ms of looper time;
        // it returns quietly on timeout, leaving the caller's next assertion to fail.
        for (int i = 0; i < 40 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
