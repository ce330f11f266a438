/*
 * Exercises two camera entry points under Robolectric. From Home without permissions, the Camera
 * tile must first ask for read, write and camera access, and open the chooser only after the grant
 * result comes back. In the frame editor, the face and background dialogs start the camera
 * directly, and the photo is written into the file that MediaStoreFake recorded. The tests then
 * check three outcomes: a face goes to cropping, a background photo is stored and shown, and an
 * unreadable photo changes nothing.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;

import com.car.photoeditorframes.activity.CropImageActivity;
import com.car.photoeditorframes.activity.HomeActivity;
import com.car.photoeditorframes.activity.MainActivity;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The camera from Home without permissions, and the frame editor's camera for a new face and for the background.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The order matters, because cameraTileAsksForMissingPermissionsThenGoesOn compares the
     * requested permissions with this array as a list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private CameraHelperTest.MediaStoreFake mediaStore;

    @Before
    public void setUp() {
        // A fresh provider for each test, registered under MediaStore.AUTHORITY so the camera Uri
        // resolves to a file the test can write.
        mediaStore = Robolectric.buildContentProvider(CameraHelperTest.MediaStoreFake.class).create(MediaStore.AUTHORITY).get();
    }

    @Test
    public void cameraTileAsksForMissingPermissionsThenGoesOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Robolectric records a permission request as an activity started for a result with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        // Permissions are granted to the app as well as reported in the result, so either way of
        // checking finds them held.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /** Taps Camera in the dialog that is showing and gives back a green photo. */
    private void takePhotoFromDialog(MainActivity main) throws Exception {
        takePhotoFromDialog(main, CameraHelperTest.jpeg(Color.GREEN));
    }

    private void takePhotoFromDialog(MainActivity main, byte[] photo) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // From the frame editor's dialog the camera intent is started on its own, with no chooser
        // around it.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(mediaStore.scanned)) {
            out.write(photo);
        }
        // No data, as from a camera that wrote its photo to EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void frameEditorCameraFaceGoesToCropping() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickSelectFace(null);
        takePhotoFromDialog(main);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Cropping receives the path of the very file the camera wrote, not a copy.
        assertEquals(mediaStore.scanned.getAbsolutePath(), crop.getStringExtra("selected_phone_image"));
    }

    @Test
    public void frameEditorCameraPhotoBecomesTheBackground() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickBGCamera(null);
        takePhotoFromDialog(main);

        assertEquals(AppState.BackgroundMode.CAMERA, AppState.backgroundMode);
        assertTrue(new File(PrefUtils.getString(main, "camera_file")).exists());
        Drawable background = null;
        // Waits at most 50 rounds and stops once the background is a BitmapDrawable. Each round
        // sleeps 50 ms of real time so work on other threads can finish, then advances the looper
        // 100 ms to run what was posted back.
        for (int i = 0; i < 50 && !(background instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            background = main.findViewById(R.id.rl_main_background).getBackground();
        }
        int pixel = ((BitmapDrawable) background).getBitmap().getPixel(10, 10);
        // JPEG shifts colours slightly, so the green photo is checked against thresholds rather
        // than an exact value.
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void anUnreadableCameraPhotoLeavesTheBackgroundAsItWas() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AppState.backgroundMode is static and may carry over from earlier tests, so the value
        // read just before the tap is the one compared.
        AppState.BackgroundMode before = AppState.backgroundMode;
        main.onClickBGCamera(null);
        takePhotoFromDialog(main, "not a photo".getBytes("US-ASCII"));
        assertEquals(before, AppState.backgroundMode);
        // A photo that cannot be decoded must not leave a camera_file entry behind.
        assertFalse(PrefUtils.contains(main, "camera_file"));
    }
}
