/*
 * Drives Home's Camera tile under Robolectric with storage and camera permissions granted, so a
 * tap opens the chooser at once. Each test answers that chooser the way a device would: as the
 * camera writing to its output, as a picker returning a content Uri, or as a cancel. It then
 * inspects the intent Home starts next. MediaStoreFake takes the media provider's place, so the
 * test knows both the Uri given to the camera and the file behind it.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.car.photoeditorframes.activity.CropImageActivity;
import com.car.photoeditorframes.activity.HomeActivity;
import com.car.photoeditorframes.util.CameraHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Home's Camera tile: the chooser's answer (a capture or a pick) opens cropping; cancel and foreign answers open nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult chooser;
    private MediaStoreFake mediaStore;

    /**
     * Stands in for the device's MediaStore: answers every query with {@link #rows}, and scans a file: EXTRA_OUTPUT
     * into the Uri Android 11+ gives the camera.
     */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Static, so every instance answers with the same cursor; query returns null until a test
         * assigns it.
         */
        static MatrixCursor rows;
        /**
         * The path given to the most recent call(), which is where takePhoto writes the photo
         * bytes.
         */
        File scanned;
        @Override public Bundle call(String method, String path, Bundle extras) {
            scanned = new File(path);
            Bundle out = new Bundle();
            // Every call answers with this one Uri, and takePhoto expects to find it as the
            // capture intent's EXTRA_OUTPUT.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // As the platform's media provider since Android 10: a selection holds no GROUP BY.
            if (s != null && s.toUpperCase().contains("GROUP BY")) throw new IllegalArgumentException("Invalid token GROUP");
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void openChooser() {
        // Registered under MediaStore.AUTHORITY before Home starts, so Home's media provider calls
        // reach this fake.
        mediaStore = Robolectric.buildContentProvider(MediaStoreFake.class).create(MediaStore.AUTHORITY).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_camera).performClick();
        // The chooser must be started for a result; cancelOrForeignAnswerOpensNothing reuses its
        // request code.
        chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser also sits in the list of started activities; clearing it means croppedFile
        // finds only what the answer starts.
        shadowOf(home).clearNextStartedActivities();
    }

    static byte[] jpeg(int color) {
        // A 40 by 30 image in one colour, so any pixel can be checked and the width shows whether
        // the file was resized.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Acts as the camera: writes a JPEG to the chooser's capture EXTRA_OUTPUT, which MediaStore maps to the scanned file. */
    private void takePhoto(int color) throws Exception {
        // The capture intent is the first of the chooser's initial intents, while the pick intent
        // is its EXTRA_INTENT.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content://media/external/file/1", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // mediaStore.scanned was set by the call() Home made while it prepared the capture in
        // openChooser.
        try (OutputStream out = new FileOutputStream(mediaStore.scanned)) {
            out.write(jpeg(color));
        }
    }

    private File croppedFile() {
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return new File(crop.getStringExtra("selected_phone_image"));
    }

    @Test
    public void captureOpensCropWithThePhoto() throws Exception {
        takePhoto(Color.RED);
        // An OK answer with no data, as a camera that wrote to EXTRA_OUTPUT gives; Home must then
        // crop the captured file.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        byte[] bytes = Files.readAllBytes(croppedFile().toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(40, photo.getWidth());
        // Pixel 20,15 is the centre of the image; JPEG is lossy, so red may be up to 8 below 255.
        assertEquals(255, Color.red(photo.getPixel(20, 15)), 8);
    }

    @Test
    public void pickOpensCropWithACopy() throws Exception {
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = jpeg(Color.BLUE);
        // Robolectric's resolver returns these bytes when Home opens the picked Uri.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The bytes match exactly, so the crop file is a straight copy of the picked stream and
        // not a re-encoded image.
        assertArrayEquals(bytes, Files.readAllBytes(croppedFile().toPath()));
    }

    @Test
    public void cancelOrForeignAnswerOpensNothing() throws Exception {
        takePhoto(Color.GREEN);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // A request code that is not the chooser's gives null even with RESULT_OK.
        assertNull(CameraHelper.handleImageResult(home, 4321, Activity.RESULT_OK, null));
        // The same answer under the chooser's own request code gives a non-null result, with
        // takePhoto's file sitting at the capture output.
        assertNotNull(CameraHelper.handleImageResult(home, chooser.requestCode, Activity.RESULT_OK, null));
    }
}
