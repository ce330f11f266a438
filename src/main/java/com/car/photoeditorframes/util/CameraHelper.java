package com.car.photoeditorframes.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or a chooser of camera and gallery, and turns their answer into a file: Uri.
 */
public final class CameraHelper {

    /**
     * handleImageResult answers only results with these codes.
     */
    static final int PICK_REQUEST = 7101, CAMERA_REQUEST = 7102;

    private CameraHelper() {
    }

    public static void openImagePicker(Activity activity, String title) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, title);
        // The camera is offered beside the pickers, and its result also arrives under
        // PICK_REQUEST; handleImageResult tells them apart by whether the data holds a content
        // Uri.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent()});
        activity.startActivityForResult(chooser, PICK_REQUEST);
    }

    public static void launch(Activity activity) {
        activity.startActivityForResult(captureIntent(), CAMERA_REQUEST);
    }

    /** The camera writes here (a public folder, which Android 11+ hands to the camera through MediaStore); a pick is copied beside it. */
    static File captureFile() {
        File dir = new File(AppState.appDirectory, ".tempImage");
        dir.mkdirs();
        return new File(dir, "capture.jpg");
    }

    private static Intent captureIntent() {
        File file = captureFile();
        // Removing the old capture first means an empty or absent file later shows that the camera
        // wrote nothing, instead of passing off the last photo.
        file.delete();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    /** A file: Uri of the captured photo or of a copy of the picked one; null for other requests or no photo. */
    public static Uri handleImageResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if ((requestCode != PICK_REQUEST && requestCode != CAMERA_REQUEST) || resultCode != Activity.RESULT_OK) {
            return null;
        }
        File file = captureFile();
        Uri picked = data == null ? null : data.getData();
        // Any other answer, including no data or a non-content Uri, falls back to the capture
        // file.
        if (picked != null && "content".equals(picked.getScheme())) {
            // A pick is always stored as picked.jpg, replacing the previous one, whatever type was
            // picked.
            file = new File(file.getParentFile(), "picked.jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // An empty or absent file answers null.
        return file.length() > 0 ? Uri.fromFile(file) : null;
    }
}
