/*
 * Holds static fields that screens read and write instead of passing values to each other, plus
 * helpers for progress dialogs and bitmap files. MainApplication fills appTitle and appDirectory
 * at start. Other fields keep their defaults (null, 0, false, NONE or an empty list) until a
 * screen sets them. The file helpers write into the cache or under appDirectory, and any write
 * error is only printed, never thrown.
 */
package com.car.photoeditorframes.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens, kept in static fields for the life of the process.
 */
public final class AppState {

    public enum BackgroundMode {NONE, COLOR, CAMERA, RESOURCE}

    /**
     * Two keys for each suit from 6 to 15, one ending in _reward and one in _unlocked.
     */
    public static final String SUIT6REWARD = "suit6_reward", SUIT6UNLOCKED = "suit6_unlocked";
    public static final String SUIT7REWARD = "suit7_reward", SUIT7UNLOCKED = "suit7_unlocked";
    public static final String SUIT8REWARD = "suit8_reward", SUIT8UNLOCKED = "suit8_unlocked";
    public static final String SUIT9REWARD = "suit9_reward", SUIT9UNLOCKED = "suit9_unlocked";
    public static final String SUIT10REWARD = "suit10_reward", SUIT10UNLOCKED = "suit10_unlocked";
    public static final String SUIT11REWARD = "suit11_reward", SUIT11UNLOCKED = "suit11_unlocked";
    public static final String SUIT12REWARD = "suit12_reward", SUIT12UNLOCKED = "suit12_unlocked";
    public static final String SUIT13REWARD = "suit13_reward", SUIT13UNLOCKED = "suit13_unlocked";
    public static final String SUIT14REWARD = "suit14_reward", SUIT14UNLOCKED = "suit14_unlocked";
    public static final String SUIT15REWARD = "suit15_reward", SUIT15UNLOCKED = "suit15_unlocked";

    /**
     * Set by MainApplication.onCreate. MyPhotosActivity, CameraHelper and saveFaceBitmap build
     * their paths from it, so it must be set before they run.
     */
    public static String appDirectory;
    public static String appTitle;
    /**
     * A file path; EffectsFragment decodes the photo from it.
     */
    public static String selectedImageUrl;
    public static String fontName;
    public static String textValue;
    public static String itemType;
    public static String previousFragment;

    public static BackgroundMode backgroundMode = BackgroundMode.NONE;
    public static int backgroundColor;
    public static int textColor;
    public static int selectedSuit;
    public static int suitIndex;
    public static int stickerPending;
    public static int screenWidth, screenHeight;
    public static int imageWidth, imageHeight;
    public static int scaledHeight;

    public static boolean adEnabled, adShown, adsPending;
    public static boolean appStarted, fromHomeAgain;
    public static boolean faceMode, faceSelected, faceEditPending;
    public static boolean imageLoaded, imageEdited, imageSaved;
    public static boolean cameraPending, isCameraBackground, galleryRequested, pickerRequested;
    public static boolean hasPendingText, textMode;
    public static boolean isSocial, shareEnabled, suitModeRequested;

    public static Drawable selectedSticker;
    public static Bitmap savedBitmap;
    public static Matrix savedMatrix;
    /**
     * These start empty rather than null, so code can add to them without a null check.
     */
    public static List<Drawable> faceDrawables = new ArrayList<>();
    public static List<Drawable> loadedSuitDrawables = new ArrayList<>();

    private AppState() {
    }

    /**
     * The dialog is built but not shown, and back or an outside touch cannot cancel it, so the
     * caller must dismiss it.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createLoadingDialog(Activity activity) {
        ProgressDialog dialog = createProgressDialog(activity, "Loading...");
        dialog.show();
        return dialog;
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache and answers the file's path.
     */
    public static String getTempFilePath(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps names apart, but two calls in the same millisecond use
        // the same file.
        File file = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + ".jpg");
        writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, file);
        // The path is answered even if the write failed, since writeBitmap only prints the error.
        return file.getAbsolutePath();
    }

    /**
     * Stores the cut-out face where the frame editor reads it: appDirectory/.tempImage/profile.png.
     */
    public static void saveFaceBitmap(Bitmap bitmap) {
        File folder = new File(appDirectory, ".tempImage");
        // mkdirs also creates missing parents, and a folder that already exists is fine. The same
        // .tempImage folder holds CameraHelper's capture.jpg and picked.jpg.
        folder.mkdirs();
        writeBitmap(bitmap, Bitmap.CompressFormat.PNG, new File(folder, "profile.png"));
    }

    private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
