/*
 * Runs the launch path under Robolectric. The test finds the package's launcher activity through
 * the package manager, starts it, and moves the main looper's clock on until the splash hands
 * over. It then starts Home from the intent the splash sent. The second test leaves the splash
 * before its delay ends and checks that nothing starts once the clock passes that delay.
 * screenshot renders an activity's window off-screen into a PNG file.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.car.photoeditorframes.activity.HomeActivity;
import com.car.photoeditorframes.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does and, past the splash, finds Home with its three tiles. Also the README's start
 * command: it saves what shows as target/screenshots/splash.png and home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // The launcher class is read from the launch intent rather than named in the test, so the
        // test follows whatever activity the manifest declares for launch.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        screenshot(splash, "splash");

        // Moves the looper's clock on 3.1 seconds; the splash's delayed start must fall within
        // that time for the next check to find it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs what Home posted while starting, so the tile labels are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gallery", ((TextView) home.findViewById(R.id.txt_gallery)).getText().toString());
        assertEquals("Camera", ((TextView) home.findViewById(R.id.txt_camera)).getText().toString());
        assertEquals("My Photos", ((TextView) home.findViewById(R.id.txt_photos)).getText().toString());
        screenshot(home, "home");
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.get().onBackPressed();
        // The splash is finished and destroyed before the clock moves, so the check shows its
        // pending start does not fire afterwards.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out by hand at the display size so it has a size to
        // draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The path is relative to the directory the tests run in; mkdirs also returns quietly when
        // the directory already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
