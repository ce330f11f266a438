package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore's scan, which Android asks for when an intent hands a file: Uri to another app. */
    public static class ScanningMediaStore extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ScanningMediaStore.class, MediaStore.AUTHORITY);
    }
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Plays the camera: fills the file the capture intent asked for. */
    static File takePhoto(Intent capture, int color) throws Exception {
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(color));
        }
        return file;
    }

    private ShadowActivity.IntentForResult tapCamera(HomeActivity home) {
        home.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser;
    }

    @Test
    public void homeCameraTileCapturesOrPicksIntoTheCropScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ShadowActivity.IntentForResult chooser = tapCamera(home);
        assertEquals("Select your image:", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Parcelable[] initial = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        File photo = takePhoto((Intent) initial[0], Color.RED);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("selected_phone_image"));

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = jpeg(Color.BLUE);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        chooser = tapCamera(home);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String copy = shadowOf(home).getNextStartedActivity().getStringExtra("selected_phone_image");
        assertNotEquals(photo.getAbsolutePath(), copy);
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(copy).toPath())));

        chooser = tapCamera(home);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertSame(chooser.intent, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cameraTileAsksForMissingPermissionsThenGoesOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void frameEditorCameraPhotoBecomesTheBackground() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickBGCamera(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        takePhoto(camera.intent, Color.GREEN);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(AppState.BackgroundMode.CAMERA, AppState.backgroundMode);
        String saved = PrefUtils.getString(main, "camera_file");
        assertTrue(new File(saved).exists());
        BitmapDrawable background = null;
        for (int i = 0; i < 50 && background == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (main.findViewById(R.id.rl_main_background).getBackground() instanceof BitmapDrawable) {
                background = (BitmapDrawable) main.findViewById(R.id.rl_main_background).getBackground();
            }
        }
        int pixel = background.getBitmap().getPixel(10, 10);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }
}
