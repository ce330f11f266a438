/*
 * Robolectric checks on the home screen and several small screens: the back dialog's share and
 * rate intents, the database copy, the video demo button, the image dialog activity and the
 * progress dialog. Each test builds its own activity, so the tests share no state.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.car.photoeditorframes.activity.HomeActivity;
import com.car.photoeditorframes.activity.ShowScreenDialogActivity;
import com.car.photoeditorframes.activity.VideoDemo;
import com.car.photoeditorframes.fragment.ProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndSmallScreensTest {

    @Test
    public void backOnHomeOffersShareAndRate() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back on the home screen is expected to open a dialog, not finish; the test then reads
        // that dialog through ShadowDialog.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity removes the intent it returns, so the later read after the rate
        // click sees only the rate intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT; its text must hold the app's
        // store id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.car.photoeditorframes"));

        dialog.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.car.photoeditorframes", rate.getDataString());
    }

    @Test
    public void homeResumeCopiesTheBundledDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the copy is expected to be finished when it
        // returns.
        Robolectric.buildActivity(HomeActivity.class).setup();
        byte[] asset;
        try (InputStream in = app.getAssets().open("Suitdb.sql")) {
            // The "\A" delimiter makes the whole stream one token, and ISO-8859-1 maps each byte
            // to one char and back, so the asset bytes come through unchanged.
            asset = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1");
        }
        assertArrayEquals(asset, Files.readAllBytes(app.getDatabasePath("Suitdb.sql").toPath()));
    }

    @Test
    public void videoDemoButtonStartsNothingWithoutAnAd() {
        VideoDemo demo = Robolectric.buildActivity(VideoDemo.class).setup().get();
        // Runs the work posted to the main thread, so the screen has settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        demo.findViewById(R.id.btnClick).performClick();
        // Null means the click started no activity.
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void screenDialogShowsTheNamedImageAndClosesWithResultTwo() {
        // The "s" extra names the image to show; "s2" should become the layout's background.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowScreenDialogActivity.class).putExtra("s", "s2");
        Activity screen = Robolectric.buildActivity(ShowScreenDialogActivity.class, intent).setup().get();
        ViewGroup layout = screen.findViewById(R.id.show_screen_dialog);
        assertEquals(R.mipmap.s2, shadowOf(layout.getBackground()).getCreatedFromResId());
        // Clicking the first child closes the screen with result code 2.
        layout.getChildAt(0).performClick();
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void progressDialogSwallowsBack() {
        VideoDemo host = Robolectric.buildActivity(VideoDemo.class).setup().get();
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance();
        fragment.show(host.getSupportFragmentManager(), ProgressDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        // Both the down and up halves of a back press are sent; the dialog must still be showing
        // afterwards, so it consumes back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.progress) != null);
    }
}
