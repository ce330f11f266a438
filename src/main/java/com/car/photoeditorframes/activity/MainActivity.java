/*
 * Runs the main editing screen, where a profile image is placed over a preview of one of fifteen
 * car images, stickers and a background are added, and the composed screen is saved as a PNG. Menu
 * taps go through handleAction and setMode, which swap the bottom, background and suit menus and
 * lock or unlock the sticker layer. Touches on the face image feed four gesture detectors whose
 * listeners change scale, rotation, center and alpha fields, and onTouch rebuilds the face matrix
 * from those fields on every event. State is shared through static AppState fields and PrefUtils
 * preferences, which onCreate and onResume read back to restore the selected suit, a pending
 * sticker and the background. Suits 6 to 15 are gated by preference flags that a completed
 * rewarded video sets. Saving captures the main layout's drawing cache and writes it in a
 * background task before the full-screen viewer opens.
 */
package com.car.photoeditorframes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.photoeditorframes.MainApplication;
import com.car.photoeditorframes.R;
import com.car.photoeditorframes.StickerView.ImageSticker;
import com.car.photoeditorframes.StickerView.Sticker;
import com.car.photoeditorframes.StickerView.StickerView;
import com.car.photoeditorframes.adapter.DrawablePagerAdapter;
import com.car.photoeditorframes.adapter.SuitAdapter;
import com.car.photoeditorframes.gesture.AlphaGestureDetector;
import com.car.photoeditorframes.gesture.MoveGestureDetector;
import com.car.photoeditorframes.gesture.RotateGestureDetector;
import com.car.photoeditorframes.helper.ScreenUtil;
import com.car.photoeditorframes.helper.ViewAnimator;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.CameraHelper;
import com.car.photoeditorframes.util.NetworkUtil;
import com.car.photoeditorframes.util.PrefUtils;
import com.car.photoeditorframes.widget.GradientView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One instance is the click listener for its suit, done and color views, the touch listener for
 * the face image and the rewarded video listener, so all of those callbacks share the fields
 * below. Several fields are static so the static helpers launchCamera, openCameraForFace and
 * checkStoragePermission can reach the running screen through currentActivity.
 */
public class MainActivity extends ProgressActivity
        implements View.OnClickListener, View.OnTouchListener, RewardedVideoAdListener {

    /**
     * Action bar height in pixels, stored by onCreate either from the bar itself or, when the bar
     * has no height yet, from the theme's actionBarSize attribute.
     */
    public static int toolbarHeight;
    /**
     * Sticker mode button, bound in onCreate. Sticker mode gives it the selection background and
     * face mode makes it transparent, so it and faceImage show which of the two modes is active.
     */
    public static ImageView stickerSelectImage;
    /**
     * Screen instance set first thing in onCreate. The static helpers, the permission request in
     * checkStoragePermission and several intents and dialogs use it as their context, so it has to
     * be set before any of them run.
     */
    public static Activity currentActivity;
    public static List<Object> suitDrawables = new ArrayList<>();
    /**
     * Minimum decoded width and height in pixels. decodeScaledBitmap keeps lowering the sample
     * size while a decode comes out smaller than this on either side.
     */
    private static int targetWidth = 400;
    private static int targetHeight = 400;
    /**
     * Size of the last bitmap that decodeBitmapSample decoded successfully, overwritten on every
     * successful attempt, so after decodeScaledBitmap it holds the size of the returned bitmap.
     */
    public static int imageHeight;
    public static int imageWidth;
    /**
     * Mode last passed to setMode, starting as NONE and logged by onResume before it picks the
     * next mode.
     */
    public static Mode currentMode = Mode.NONE;
    StickerView stickerView;
    TextView uniformsText, backgroundsText, myPhotosText, stickerText;
    ImageView suit1Image, suit2Image, suit3Image, suit4Image, suit5Image, suit6Image, suit7Image, suit8Image,
            suit9Image, suit10Image, suit11Image, suit12Image, suit13Image, suit14Image, suit15Image, suit6BadgeImage, suit7BadgeImage,
            suit8BadgeImage, suit9BadgeImage, suit10BadgeImage, suit11BadgeImage, suit12BadgeImage, suit13BadgeImage, suit14BadgeImage,
            suit15BadgeImage;
    /**
     * Save task started by saveImage. It stays non-null after the task finishes or is cancelled,
     * until openFullScreenImage sets it back to null, and onResume uses that to decide whether to
     * open the viewer.
     */
    AsyncTask saveTask;
    HorizontalScrollView suitItemsScroll;
    LinearLayout stickerMenu;
    /**
     * Absolute path of the last PNG written by SaveImageTask, set just before the bitmap is
     * compressed.
     */
    String savedImagePath;
    /**
     * Progress dialog created in SaveImageTask.onPreExecute; it is dismissed in onPostExecute, or
     * earlier by onPause and onStop when a save is interrupted.
     */
    Dialog saveDialog;
    /**
     * Background image bitmap
     */
    Bitmap backgroundBitmap;
    /**
     * Set true at the end of onResume and false in onStop and onDestroy.
     */
    boolean isResumed;
    private ImageView carPreviewImage;
    private DrawablePagerAdapter framePagerAdapter;
    private AssetManager assetManager;
    /**
     * Intrinsic size of the face drawable, read in showFaceImage. onTouch uses half of it, times
     * faceScale, as the point to rotate about and to center on faceCenterX and faceCenterY.
     */
    private int faceHeight, faceWidth;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;
    private AlphaGestureDetector alphaDetector;
    private ViewAnimator viewAnimator;

    /**
     * Dialogs
     */
    private Dialog faceSelectDialog, backgroundDialog;

    /**
     * Ads
     */
    private RewardedVideoAd rewardedAd;

    /**
     * Views and components
     */
    private LinearLayout bottomMenu, backgroundMenu, colorMenu, selectSuitMenu;
    private RelativeLayout mainBackground;
    private ImageView closeMenuImage;
    private ImageView editFaceImage;
    private ImageView faceImage;
    private ImageView faceViewImage;
    private ImageView doneImage;
    private ImageView colorPickerImage;
    private ImageView adsImage;
    private ImageView flipFaceImage;
    private LinearLayoutManager horizontalLayoutManager;
    private TextView appTitleText;
    private PopupWindow colorPickerPopup;
    private View colorPickerView;
    private GradientView topGradientView, bottomGradientView;
    private SuitAdapter suitAdapter;
    private final int transparentColor = 0xFFFFFF;
    private boolean isInitialized = false;
    /**
     * Matrix applied to the face image view. onTouch resets it and rebuilds it from faceScale,
     * faceRotation, faceCenterX and faceCenterY on every touch, and AppState.savedMatrix refers to
     * this same object.
     */
    private Matrix faceMatrix = new Matrix();
    /**
     * Face scale factor, multiplied by each pinch step and clamped by ScaleListener to the range
     * 0.1 to 10.
     */
    private float faceScale = 1f;
    /**
     * Face rotation in degrees, applied about the center of the scaled face image.
     */
    private float faceRotation = 0f;
    /**
     * Screen point where the center of the scaled face image is placed. onCreate starts it at half
     * the display width and a fifth of the display height, and FaceMoveListener shifts it by each
     * drag step.
     */
    private float faceCenterX = 0f;
    private float faceCenterY = 0f;
    /**
     * Face opacity from 0 to 255, starting fully opaque and changed by AlphaScaleListener.
     */
    private int faceAlpha = 0xFF;
    /**
     * True until showFaceImage first applies the starting scale and position; every later call
     * skips that set-up and only shows the edit and flip buttons.
     */
    private boolean initFace = true;
    /**
     * Step to run again after the permission dialog: save, camera_bg, gallery_bg, camera or
     * gallery. The empty start value matches no case in onRequestPermissionsResult.
     */
    private String pendingAction = "";
    /**
     * Request code for the requests built from neededPermissions. onRequestPermissionsResult
     * ignores results with any other code, including the 0 that checkStoragePermission uses.
     */
    private int permissionRequestCode = 23;
    /**
     * Permissions still missing, cleared and refilled on each checkPermissions call and passed to
     * requestPermissions by the callers that found it non-empty.
     */
    private List<String> neededPermissions = new ArrayList<>();
    boolean rewardLoaded = false;
    /**
     * Picasso keeps only a weak reference to a Target, so holding this one in a field keeps it
     * alive until a background load completes. Failed and starting loads leave the current
     * background as it is.
     */
    private Target backgroundCallback = new Target() {
        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Wraps the loaded bitmap as the main layout's background and keeps the bitmap in
            // backgroundBitmap.
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            mainBackground.setBackgroundDrawable(bd);
            backgroundBitmap = bitmap;
        }

        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Decodes the image at the URI with sample sizes 5, 3, 2 and 1 in turn, moving to the next
     * smaller size while the result is narrower than targetWidth or shorter than targetHeight. For
     * example, if the decode at 5 comes back 320 pixels wide, it tries again at 3, and it stops at
     * the first result that is at least 400 by 400. A null decode ends the loop at once and null
     * is returned; after the fourth try the last bitmap is returned whatever its size.
     */
    private static Bitmap decodeScaledBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        // Larger sample sizes give smaller bitmaps, so the loop starts with the smallest image and
        // only decodes more pixels when that one is too small.
        int[] sizes = new int[]{5, 3, 2, 1};
        int index = 0;
        do {
            bitmap = decodeBitmapSample(context, uri, sizes[index]);
            index++;
        } while (bitmap != null && (bitmap.getWidth() < targetWidth || bitmap.getHeight() < targetHeight) && index < 4);
        Log.i("TAG", "Final bitmap width = " + (bitmap != null ? bitmap.getWidth() : "No final bitmap"));
        return bitmap;
    }


    /**
     * Decodes the content URI at the given inSampleSize. As a side effect it overwrites the static
     * imageWidth and imageHeight with the decoded size. It returns null when the URI cannot be
     * opened or decoded.
     */
    private static Bitmap decodeBitmapSample(Context context, Uri uri, int sampleSize) {
        // inSampleSize makes the decoder keep only part of the pixels; at 2 each side comes out
        // about half as long as the source.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;


        AssetFileDescriptor assetFileDescriptor = null;
        Bitmap bitmap = null;
        try {

            // Opens the content URI read-only. A missing file throws FileNotFoundException, which
            // is logged and leaves bitmap null.
            assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            bitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
            if (bitmap != null) {
                Log.i("TAG", "Trying sample size " + options.inSampleSize + "\t\tBitmap width: " + bitmap.getWidth() + "\theight: " + bitmap.getHeight());
                // Only a successful decode updates the static size fields, so a failed attempt
                // leaves the values from the previous one.
                imageHeight = bitmap.getHeight();
                imageWidth = bitmap.getWidth();
            }

            // The descriptor is closed only after decoding, because the decoder reads straight
            // from it.
            assetFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    /**
     * Stores the mode and adjusts the screen for it. FACE locks the sticker layer and shows the
     * face image, STICKER unlocks and shows the sticker layer and moves the highlight to the
     * sticker button, NONE hides the face controls, dims and disables the done button and brings
     * back the bottom menu, and SUIT only logs. An exception is logged and leaves the views partly
     * updated.
     */
    private void setMode(Mode mode) {

        try {
            currentMode = mode;
            String log = "";
            if (Mode.FACE == mode) {
                log = "onSelectFace";
                Log.e("TAG", "setModeSelection: " + AppState.selectedSticker);
                Log.d("TAG", "setModeSelection()" + " ");
                // The sticker layer is locked in face mode and unlocked again in sticker mode.
                this.stickerView.setLocked(true);

                showFaceImage();
                if (PrefUtils.contains(this, "show_s3")) {
                    Log.e("TAG", log);
                }
            } else if (Mode.SUIT == mode) {
                log = "MODE_SELECTION.SUIT";
                Log.e("TAG", log);
            } else if (Mode.STICKER == mode) {

                this.stickerView.setLocked(false);
                this.stickerView.setVisibility(View.VISIBLE);
                stickerSelectImage.setBackgroundResource(R.drawable.bg_select_face);
                // Sticker mode moves the highlight from the face button to the sticker button.
                faceImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            } else if (Mode.NONE == mode) {
                this.editFaceImage.setVisibility(View.GONE);
                this.flipFaceImage.setVisibility(View.GONE);
                this.faceImage.setVisibility(View.GONE);
                this.faceViewImage.setVisibility(View.GONE);
                // Done is dimmed to half alpha and disabled; showFaceImage sets it back to full
                // alpha and enables it.
                this.doneImage.setAlpha(.5f);
                this.doneImage.setEnabled(false);
                this.bottomMenu.setVisibility(View.VISIBLE);
                suitItemsScroll.setVisibility(View.GONE);
                this.backgroundMenu.setVisibility(View.GONE);
            }
            Log.e("TAG", "modeSelection :- > " + mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one MenuAction code. FRAMES loads or shows the suit strip, BACKGROUND swaps the other
     * menus for the background menu, MY_PHOTOS opens the photos screen when storage permission
     * passes, NO_BACKGROUND restores the default background, BG_CAMERA asks for a background
     * source and COLOR_PICKER opens the color popup. Most actions clear AppState.selectedSticker,
     * MORE_FRAMES does nothing, and exceptions are logged and swallowed.
     */
    private void handleAction(int action) {
        try {
            if (action == MainActivity.MenuAction.FRAMES) {
                Log.e("click", "FRAMES");
                /** Load suits and show them */
                this.loadSuitsThenShow(action);
                // The load may finish later in a task; clearing the selected sticker does not wait
                // for it.
                AppState.selectedSticker = null;
            } else if (action == MainActivity.MenuAction.BACKGROUND) {
                AppState.selectedSticker = null;
                /** Hide all other menus and show Background menu */
                if (suitItemsScroll.getVisibility() == View.VISIBLE) {
                    suitItemsScroll.setVisibility(View.GONE);
                    // Visibility is set to GONE first and the animator then runs its hide on the
                    // view.
                    viewAnimator.hide(suitItemsScroll);
                }
                if (this.bottomMenu.getVisibility() == View.VISIBLE) {
                    this.bottomMenu.setVisibility(View.GONE);
                    viewAnimator.hide(bottomMenu);
                }
                // The background menu and the close button are made visible before their show
                // animation starts.
                this.backgroundMenu.setVisibility(View.VISIBLE);
                closeMenuImage.setVisibility(View.VISIBLE);
                viewAnimator.show(this.backgroundMenu);
                viewAnimator.show(closeMenuImage);
            } else if (action == MainActivity.MenuAction.MY_PHOTOS) {
                AppState.selectedSticker = null;

                /** Check for storage permissions */
                if (checkStoragePermission()) {
                    // When checkStoragePermission returns false it has already asked for both
                    // storage permissions, and the photos screen is not opened on this tap.
                    AppState.selectedSticker = null;
                    Intent editor = new Intent(currentActivity, MyPhotosActivity.class);
                    // The transition is set just before the photos screen starts.
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                    startActivity(editor);
                }
            } else if (action == MainActivity.MenuAction.MORE_FRAMES) {
            } else if (action == MainActivity.MenuAction.NO_BACKGROUND) {
                // Returns the layout to its default drawable and records NONE, which saveImage and
                // onResume read to treat the background as empty.
                this.mainBackground.setBackgroundResource(R.drawable.bg_light_photo);
                AppState.backgroundMode = AppState.BackgroundMode.NONE;
            } else if (action == MainActivity.MenuAction.BG_IMAGE) {
                AppState.selectedSticker = null;

            } else if (action == MainActivity.MenuAction.BG_CAMERA) {
                /** Ask where the background photo comes from */
                AppState.selectedSticker = null;
                Log.e("TAG", "onClickBGCamera");
                // Marks the next camera result as a background photo; onActivityResult reads this
                // flag and clears it once a background capture has been handled.
                AppState.isCameraBackground = true;
                // With isSocial false, onResume loads the stored camera_file as a local File
                // rather than as a string path.
                AppState.isSocial = false;
                this.showBackgroundDialog();
            } else if (action == MainActivity.MenuAction.COLOR_PICKER) {
                AppState.selectedSticker = null;
                this.showColorPicker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses AppState.loadedSuitDrawables as a cache. When it is empty a LoadSuitsTask fills it and
     * afterwards shows the strip only if actionId is FRAMES; when it is filled the strip is shown
     * at once. onCreate clears the cache and passes 0, so suits load at startup without the strip
     * opening.
     */
    private void loadSuitsThenShow(int actionId) {
        if (AppState.loadedSuitDrawables.size() == 0) {
            new LoadSuitsTask(actionId).execute();
        } else {
            showSuitItems();
        }
    }

    /**
     * Hides the bottom and background menus if they are visible, then shows the suit strip and the
     * close button with the animator. The close button gets its show animation only when it was
     * not already visible, so repeated calls do not replay it.
     */
    private void showSuitItems() {
        if (this.bottomMenu.getVisibility() == View.VISIBLE) {
            this.bottomMenu.setVisibility(View.GONE);
            viewAnimator.hide(bottomMenu);
        }
        if (this.backgroundMenu.getVisibility() == View.VISIBLE) {
            this.backgroundMenu.setVisibility(View.GONE);
            viewAnimator.hide(backgroundMenu);
        }
        suitItemsScroll.setVisibility(View.VISIBLE);
        if (closeMenuImage.getVisibility() != View.VISIBLE) {
            closeMenuImage.setVisibility(View.VISIBLE);
            viewAnimator.show(closeMenuImage);
        }
        closeMenuImage.setVisibility(View.VISIBLE);
        viewAnimator.show(suitItemsScroll);
    }

    /**
     * Gets the shared rewarded video instance, makes this screen its listener and asks for an ad
     * only when none is loaded yet. It runs from onCreate, onResume and after an ad closes or
     * completes, so the listener is set again each time the screen comes back.
     */
    private void loadRewardedAd() {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build());

        }


    }


    /**
     * Loads profile.png from the .tempImage folder of the app directory into the face view and
     * turns on the face controls. On the first call it scales the matrix by faceScale and moves it
     * so the image center lands on faceCenterX, faceCenterY, then simulates a tap on the face
     * button; later calls enable the face view and show the edit and flip buttons. For a 200 by
     * 300 image at scale 1 and a center of 540, 384, the move is 440, 234. A missing file throws,
     * the error is logged and the face views stay visible without a new image.
     */
    private void showFaceImage() {
        try {
            /** Show the chosen profile picture */
            this.faceImage.setVisibility(View.VISIBLE);
            this.faceViewImage.setVisibility(View.VISIBLE);
            this.doneImage.setAlpha(1f);
            this.doneImage.setEnabled(true);
            /** Set and show profile pic */
            File faceFolder = new File(AppState.appDirectory + "/.tempImage");
            File faceFile = new File(faceFolder, "profile.png");
            FileInputStream faceStream = new FileInputStream(faceFile);
            Bitmap bitmap = BitmapFactory.decodeStream(faceStream);
            // The stream is closed right after decoding; if decodeStream throws, the catch below
            // runs and the stream is not closed here.
            faceStream.close();
            this.faceViewImage.setImageBitmap(bitmap);
            Drawable drawable = this.faceViewImage.getDrawable();
            // The matrix acts on the drawable's intrinsic size, so that size, not the view size,
            // gives the image center used here and in onTouch.
            this.faceHeight = drawable.getIntrinsicHeight();
            this.faceWidth = drawable.getIntrinsicWidth();
            Log.e("TAG", "isInitFace --> " + initFace);
            if (initFace) {
                this.initFace = false;
                float xCor = (this.faceWidth * faceScale) / 2;
                float yCor = (this.faceHeight * faceScale) / 2;
                // postScale comes before postTranslate, so the move is in screen pixels after
                // scaling, which is why half of the scaled size is subtracted from the center
                // point.
                this.faceMatrix.postScale(faceScale, faceScale);
                this.faceMatrix.postTranslate(faceCenterX - xCor, faceCenterY - yCor);
                this.faceViewImage.setImageMatrix(this.faceMatrix);
                // performClick runs whatever click handler the layout gives the face button.
                this.faceImage.performClick();
            } else {
                this.faceViewImage.setEnabled(true);
                this.editFaceImage.setVisibility(View.VISIBLE);
                this.flipFaceImage.setVisibility(View.VISIBLE);
            }
            // The face button gets the highlight and the sticker button loses it.
            faceImage.setBackgroundResource(R.drawable.bg_select_face);

            MainActivity.stickerSelectImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows the camera or gallery dialog only when checkStoragePermission passes. Each choice
     * checks storage and camera permissions again; if any are missing it records camera_bg or
     * gallery_bg in pendingAction and asks for them, and onRequestPermissionsResult later runs the
     * same step.
     */
    private void showBackgroundDialog() {


        if (this.checkStoragePermission()) {
            this.backgroundDialog = new Dialog(this);
            this.backgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.backgroundDialog.setContentView(R.layout.dlg_camera_gallery);
            this.backgroundDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.backgroundDialog.setCancelable(true);
            this.backgroundDialog.setCanceledOnTouchOutside(true);
            this.backgroundDialog.show();

            TextView title = (TextView) this.backgroundDialog.findViewById(R.id.tv_title);
            title.setText("Background photo from?");
            this.backgroundDialog.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (checkPermissions()) {
                        // The dialog is closed before the camera starts, so it is not still on
                        // screen when this screen comes back.
                        backgroundDialog.cancel();
                        pendingAction = "camera_bg";
                        AppState.isCameraBackground = true;
                        // The picture comes back through onActivityResult, where
                        // isCameraBackground sends it to the background instead of the crop
                        // screen.
                        launchCamera();
                    } else {
                        pendingAction = "camera_bg";
                        ActivityCompat.requestPermissions(MainActivity.this, neededPermissions.toArray(
                                new String[neededPermissions.size()]), permissionRequestCode);
                    }
                }
            });
            this.backgroundDialog.findViewById(R.id.tv_gallery)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (checkPermissions()) {
                                backgroundDialog.cancel();
                                pendingAction = "gallery_bg";
                                Intent albumIntent = new Intent(currentActivity, AlbumActivity.class);
                                // The activity extra tells the album screen that it was opened
                                // from this screen.
                                albumIntent.putExtra("activity", "MainActivity");
                                startActivity(albumIntent);
                            } else {
                                pendingAction = "gallery_bg";
                                ActivityCompat.requestPermissions(MainActivity.this, neededPermissions.toArray(
                                        new String[neededPermissions.size()]), permissionRequestCode);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the color popup from its layout, shows it as a drop-down from the color button and
     * wires both gradient views. Any color change from either one paints the main layout, stores
     * the color in AppState and switches the background mode to COLOR, which onResume reads to
     * repaint the same color.
     */
    private void showColorPicker() {
        try {
            this.colorPickerPopup = new PopupWindow(this);
            this.colorPickerView = this.getLayoutInflater().inflate(R.layout.popup_color_picker, null, false);
            this.colorPickerPopup.setContentView(colorPickerView);
            this.colorPickerPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.colorPickerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes key and touch input while it is shown.
            this.colorPickerPopup.setFocusable(true);
            this.colorPickerPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            this.colorPickerPopup.setBackgroundDrawable(new BitmapDrawable());
            if (this.colorPickerPopup.isShowing()) {
                this.colorPickerPopup.dismiss();
            } else {
                int height = mainBackground.getMeasuredHeight();
                float density = MainActivity.this.getResources().getDisplayMetrics().density;

                Log.e("TAG", "getDPI : " + ScreenUtil.getDensityName());

                // Horizontal offset that centers the popup on the color button: half of the width
                // difference between the popup view and the button.
                int colorPickerCenterX = (this.colorPickerView.getWidth() - this.colorPickerImage.getWidth()) / 2;
                // The vertical term divides the button height by a factor that depends on the
                // density bucket: 1.7 by default, 1.60 for XXHDPI, 1.80 for XHDPI, 1.9 for HDPI
                // and 1.87 for MDPI. With a 170 pixel button on XHDPI the term is 170 / 1.80,
                // which truncates to 94.
                int colorPickerCenterY = this.colorPickerView.getHeight() + (int) (this.colorPickerImage.getHeight() / 1.7);

                if (ScreenUtil.getDensityName().equals("XXHDPI")) {
                    colorPickerCenterY = this.colorPickerView.getHeight() + (int) (this.colorPickerImage.getHeight() / 1.60);
                } else if (ScreenUtil.getDensityName().equals("XHDPI")) {
                    colorPickerCenterY = this.colorPickerView.getHeight() + (int) (this.colorPickerImage.getHeight() / 1.80);

                } else if (ScreenUtil.getDensityName().equals("HDPI")) {
                    colorPickerCenterY = this.colorPickerView.getHeight() + (int) (this.colorPickerImage.getHeight() / 1.9);

                } else if (ScreenUtil.getDensityName().equals("MDPI")) {
                    colorPickerCenterY = this.colorPickerView.getHeight() + (int) (this.colorPickerImage.getHeight() / 1.87);
                }

                // The vertical offset is negated and multiplied by ten, so a centerY of 100 asks
                // for the popup 1000 pixels above the anchor's lower edge.
                this.colorPickerPopup.showAsDropDown(this.colorPickerImage, colorPickerCenterX, -(colorPickerCenterY * 10));

            }
            this.topGradientView = (GradientView) colorPickerView.findViewById(R.id.top);
            this.bottomGradientView = (GradientView) colorPickerView.findViewById(R.id.bottom);
            // Registers the bottom gradient view as the brightness view of the top one.
            this.topGradientView.setBrightnessGradientView(bottomGradientView);
            this.topGradientView.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                @Override
                public final void onColorChanged(int color) {
                    // Repaints the layout at once and records the color so it survives a trip
                    // through onResume.
                    mainBackground.setBackgroundColor(color);
                    AppState.backgroundColor = color;
                    AppState.backgroundMode = AppState.BackgroundMode.COLOR;
                }
            });
            this.bottomGradientView.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                @Override
                public final void onColorChanged(int color) {
                    mainBackground.setBackgroundColor(color);
                    AppState.backgroundColor = color;
                    AppState.backgroundMode = AppState.BackgroundMode.COLOR;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so openCameraForFace can call it. It opens the camera through CameraHelper with
     * currentActivity, whose onActivityResult receives the picture, and logs any exception.
     */
    private static void launchCamera() {
        try {
            CameraHelper.launch(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the face image is visible. It hides the edit controls and menus so they stay
     * out of the capture, uses white in NONE mode, copies the main layout's drawing cache into
     * AppState.savedBitmap, puts the default drawable back in NONE mode and starts SaveImageTask.
     * The task reads AppState.savedBitmap in its onPreExecute, so the capture has to be taken
     * before execute.
     */
    private void saveImage() {
        if (this.faceImage.getVisibility() == View.VISIBLE) {
            // The current sticker is cleared so no sticker is the selected one when the capture is
            // taken.
            this.stickerView.currentSticker = null;
            this.faceImage.setVisibility(View.GONE);
            this.stickerSelectImage.setVisibility(View.GONE);
            this.editFaceImage.setVisibility(View.GONE);
            this.flipFaceImage.setVisibility(View.GONE);

            // The close button and the suit and background menus are hidden and the bottom menu is
            // shown, leaving the screen in its plain state after saving.
            closeMenuImage.setVisibility(View.GONE);

            this.suitItemsScroll.setVisibility(View.GONE);
            this.backgroundMenu.setVisibility(View.GONE);
            this.bottomMenu.setVisibility(View.VISIBLE);

            // In NONE mode the layout shows the default drawable; the capture uses white instead,
            // and the drawable is put back right after.
            if (AppState.backgroundMode == AppState.BackgroundMode.NONE) {
                this.mainBackground.setBackgroundColor(Color.WHITE);
            }
            this.mainBackground.setDrawingCacheEnabled(true);
            this.mainBackground.buildDrawingCache();
            // The drawing cache is the bitmap the layout was just drawn into; it is stored in
            // AppState for SaveImageTask to write.
            AppState.savedBitmap = this.mainBackground.getDrawingCache();

            this.stickerView.currentSticker = null;
            if (AppState.backgroundMode == AppState.BackgroundMode.NONE) {
                mainBackground.setBackgroundResource(R.drawable.bg_light_photo);
            }
            AppState.selectedSticker = null;
            Log.e("TAG", "onDoneImage");
            // Kept in saveTask so onPause, onStop and onResume can find it.
            saveTask = new SaveImageTask().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.i("TAG", "getImageFromResult() called with: resultCode = [" + resultCode + "]");
        Uri captureUri = CameraHelper.handleImageResult(currentActivity, requestCode, resultCode, data);
        if (captureUri != null) {
            Log.e("TAG", "captureUri  "+captureUri.getPath());
            String filePath = captureUri.getPath();
            File imgFile = new File(filePath);
            if (imgFile.exists()) {
                Log.e("TAG", "GlobalData.is_camera_backgroud:==>" + AppState.isCameraBackground);
                if (AppState.isCameraBackground) {
                    // decodeScaledBitmap reads the capture at a sample size that still gives at
                    // least 400 by 400 where it can; a null result ends handling and the
                    // background stays as it was.
                    Bitmap bitmap = MainActivity.decodeScaledBitmap(this.getApplicationContext(), captureUri);
                    if (bitmap == null) {
                        return;
                    }
                    // AppState writes the bitmap to a temp file and returns its path; that path is
                    // saved so onResume can load the same file again in CAMERA mode.
                    String path = AppState.getTempFilePath(this.getApplicationContext(), bitmap);
                    File tempFile = new File(path);

                    Log.e("TAG", "GlobalData.is_camera_backgroud:==>if");
                    // The flag is cleared here, so the next capture goes to the crop screen unless
                    // a background capture is asked for again.
                    AppState.isCameraBackground = false;
                    AppState.backgroundMode = AppState.BackgroundMode.CAMERA;
                    PrefUtils.put(currentActivity, "camera_file", tempFile.getAbsolutePath());
                    // NO_CACHE skips Picasso's memory cache, so a new file written at the same
                    // path is read from disk.
                    Picasso.with(this)
                            .load(tempFile).memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(backgroundCallback);
                } else {
                    Log.e("TAG", "GlobalData.is_camera_backgroud:==>else");
                    final Intent cropIntent = new Intent(currentActivity, CropImageActivity.class);
                    // The crop screen gets the capture's absolute path under selected_phone_image.
                    cropIntent.putExtra("selected_phone_image", imgFile.getAbsolutePath());
                    startActivity(cropIntent);
                }
            }
        } else {
            AppState.pickerRequested = false;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            final Dialog dlg = new Dialog(currentActivity);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.dialog_exit);
            dlg.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(android.graphics.Color
                            .TRANSPARENT));
            // Dialog width is the screen width minus 50 pixels, so 1030 on a 1080 pixel wide
            // screen.
            dlg.getWindow().setLayout(ScreenUtil.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView title = (TextView) dlg.findViewById(R.id.tv_title);
            TextView message = (TextView) dlg.findViewById(R.id.tv_message);
            Button rate = (Button) dlg.findViewById(R.id.btn_rate);
            Button yes = (Button) dlg.findViewById(R.id.btn_yes);
            Button no = (Button) dlg.findViewById(R.id.btn_no);
            title.setText("Confirm");
            message.setText("Are you sure to leave this page?");

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dlg.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dlg.dismiss();
                    AppState.selectedSticker = null;
                    // StickerView.stickers is static, so clearing it keeps the next session from
                    // starting with these stickers.
                    StickerView.stickers.clear();
                    overridePendingTransition(R.anim.left_in,
                            R.anim.right_out);
                    if (ImageEditorActivity1.currentActivity != null)
                        ImageEditorActivity1.currentActivity.finish();
                    finish();


                }
            });
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dlg.dismiss();
                    try {
                        // Tries the store app's market scheme first and falls back to the store
                        // web page when no app handles that scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + currentActivity.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + currentActivity.getPackageName())));
                    }
                }
            });
            if (dlg.isShowing()) {
                dlg.cancel();
            } else {
                dlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Layout click handler that opens the background menu.
     */
    public void onChangeBackground(View view) {
        handleAction(MainActivity.MenuAction.BACKGROUND);
    }

    /**
     * Handles suit picks, the done button and the color views. Suits 1 to 5 are selected at once;
     * suits 6 to 15 read their UNLOCKED preference, where 0 shows a watch-video dialog and 1
     * selects the suit and hides its badge, and any other value does nothing. Selecting a suit
     * stores its number in AppState.selectedSuit, clears the other fourteen highlights, highlights
     * the tapped one and shows the matching car drawable in the preview.
     */
    @Override
    public void onClick(View view) {
        if (view == this.suit1Image) {

            // AppState keeps the number so onCreate and onResume can restore the highlight and
            // preview later.
            AppState.selectedSuit = 1;
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            suit1Image.setBackgroundResource(R.drawable.select_suit);
            // Suit n always shows drawable car_n in the preview.
            carPreviewImage.setBackgroundResource(R.drawable.car_1);


        } else if (view == this.suit2Image) {

            AppState.selectedSuit = 2;
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_2));

        } else if (view == this.suit3Image) {

            AppState.selectedSuit = 3;
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_3));

        } else if (view == this.suit4Image) {

            AppState.selectedSuit = 4;
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit4Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_4));

        } else if (view == this.suit5Image) {

            AppState.selectedSuit = 5;
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_5));

        } else if (view == this.suit6Image) {
            // Locked suit 6: OK stores SUIT6REWARD as 1 so onRewardedVideoCompleted knows which
            // suit to unlock, then plays the ad if one is loaded. With no loaded ad nothing plays
            // and the suit stays locked while the reward flag stays set.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT6UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The reward flag is stored before the ad plays, because completion is
                        // reported later in a separate callback.
                        PrefUtils.put(MainActivity.this, AppState.SUIT6REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        // The other highlights are cleared; suit 6 itself gets the highlight only
                        // when the reward arrives.
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT6UNLOCKED) == 1) {
                AppState.selectedSuit = 6;
                Log.e("TAG", "onClick: ");


                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);
                suit6BadgeImage.setVisibility(View.GONE);
                suit6Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.car_6));
            }
        } else if (view == this.suit7Image) {
            // Suit 7 follows the suit 6 flow with the SUIT7 flags and car_7.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT7UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // SUIT7REWARD tells onRewardedVideoCompleted to unlock suit 7 when the
                        // video finishes.
                        PrefUtils.put(MainActivity.this, AppState.SUIT7REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT7UNLOCKED) == 1) {
                AppState.selectedSuit = 7;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);
                suit7BadgeImage.setVisibility(View.GONE);
                suit7Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_7));
            }
        } else if (view == this.suit8Image) {
            // Suit 8 follows the suit 6 flow with the SUIT8 flags and car_8.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT8UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT8REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }

                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);


                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT8UNLOCKED) == 1) {
                AppState.selectedSuit = 8;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);

                suit8BadgeImage.setVisibility(View.GONE);
                suit8Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_8));
            }
        } else if (view == this.suit9Image) {
            // Suit 9 follows the suit 6 flow with the SUIT9 flags and car_9.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT9UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT9REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT9UNLOCKED) == 1) {
                AppState.selectedSuit = 9;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);

                suit9BadgeImage.setVisibility(View.GONE);
                suit9Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_9));
            }
        } else if (view == this.suit10Image) {
            // Suit 10 follows the suit 6 flow with the SUIT10 flags and car_10.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT10UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT10REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT10UNLOCKED) == 1) {
                AppState.selectedSuit = 10;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);
                suit10BadgeImage.setVisibility(View.GONE);
                suit10Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_10));
            }
        } else if (view == this.suit11Image) {
            // Suit 11 follows the suit 6 flow with the SUIT11 flags and car_11.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT11UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT11REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);

                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT11UNLOCKED) == 1) {
                AppState.selectedSuit = 11;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);
                suit11BadgeImage.setVisibility(View.GONE);
                suit11Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_11));
            }
        } else if (view == this.suit12Image) {
            // Suit 12 follows the suit 6 flow with the SUIT12 flags and car_12.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT12UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT12REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);

                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT12UNLOCKED) == 1) {
                AppState.selectedSuit = 12;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);

                suit12BadgeImage.setVisibility(View.GONE);
                suit12Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_12));
            }
        } else if (view == this.suit13Image) {
            // Suit 13 follows the suit 6 flow with the SUIT13 flags and car_13.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT13UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT13REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);

                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT13UNLOCKED) == 1) {
                AppState.selectedSuit = 13;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);
                suit13BadgeImage.setVisibility(View.GONE);
                suit13Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_13));
            }
        } else if (view == this.suit14Image) {
            // Suit 14 follows the suit 6 flow with the SUIT14 flags and car_14.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT14UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT14REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);
                        suit15Image.setBackgroundColor(Color.TRANSPARENT);

                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT14UNLOCKED) == 1) {
                AppState.selectedSuit = 14;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit15Image.setBackgroundColor(Color.TRANSPARENT);

                suit14BadgeImage.setVisibility(View.GONE);
                suit14Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_14));
            }
        } else if (view == this.suit15Image) {
            // Suit 15 follows the suit 6 flow with the SUIT15 flags and car_15.
            if (PrefUtils.getInt(currentActivity, AppState.SUIT15UNLOCKED) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Watch this Video to unlock suit");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PrefUtils.put(MainActivity.this, AppState.SUIT15REWARD, 1);
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        rewardLoaded = false;
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        suit1Image.setBackgroundColor(Color.TRANSPARENT);
                        suit3Image.setBackgroundColor(Color.TRANSPARENT);
                        suit2Image.setBackgroundColor(Color.TRANSPARENT);
                        suit5Image.setBackgroundColor(Color.TRANSPARENT);
                        suit6Image.setBackgroundColor(Color.TRANSPARENT);
                        suit7Image.setBackgroundColor(Color.TRANSPARENT);
                        suit8Image.setBackgroundColor(Color.TRANSPARENT);
                        suit9Image.setBackgroundColor(Color.TRANSPARENT);
                        suit10Image.setBackgroundColor(Color.TRANSPARENT);
                        suit11Image.setBackgroundColor(Color.TRANSPARENT);
                        suit12Image.setBackgroundColor(Color.TRANSPARENT);
                        suit13Image.setBackgroundColor(Color.TRANSPARENT);
                        suit14Image.setBackgroundColor(Color.TRANSPARENT);
                        suit4Image.setBackgroundColor(Color.TRANSPARENT);

                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            } else if (PrefUtils.getInt(currentActivity, AppState.SUIT15UNLOCKED) == 1) {
                AppState.selectedSuit = 15;
                suit1Image.setBackgroundColor(Color.TRANSPARENT);
                suit3Image.setBackgroundColor(Color.TRANSPARENT);
                suit2Image.setBackgroundColor(Color.TRANSPARENT);
                suit5Image.setBackgroundColor(Color.TRANSPARENT);
                suit6Image.setBackgroundColor(Color.TRANSPARENT);
                suit7Image.setBackgroundColor(Color.TRANSPARENT);
                suit8Image.setBackgroundColor(Color.TRANSPARENT);
                suit9Image.setBackgroundColor(Color.TRANSPARENT);
                suit10Image.setBackgroundColor(Color.TRANSPARENT);
                suit11Image.setBackgroundColor(Color.TRANSPARENT);
                suit12Image.setBackgroundColor(Color.TRANSPARENT);
                suit13Image.setBackgroundColor(Color.TRANSPARENT);
                suit14Image.setBackgroundColor(Color.TRANSPARENT);
                suit4Image.setBackgroundColor(Color.TRANSPARENT);
                suit15BadgeImage.setVisibility(View.GONE);
                suit15Image.setBackgroundResource(R.drawable.select_suit);
                carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_15));
            }
        } else if (this.doneImage == view) {
            // Saving needs storage and camera permissions. Without them pendingAction becomes
            // save, and onRequestPermissionsResult calls saveImage once the first requested
            // permission is granted.
            if (this.checkPermissions()) {
                this.pendingAction = "save";
                this.saveImage();
            } else {
                this.pendingAction = "save";
                ActivityCompat.requestPermissions(this, neededPermissions.toArray(
                        new String[neededPermissions.size()]), permissionRequestCode);
            }
        } else if (this.colorPickerImage == view) {
            // The color button and the color menu both open the color picker.
            handleAction(MainActivity.MenuAction
                    .COLOR_PICKER);
        } else if (this.colorMenu == view) {
            handleAction(MainActivity.MenuAction
                    .COLOR_PICKER);
        }
    }

    /**
     * Layout click handler for the camera background choice; it opens the camera or gallery
     * dialog.
     */
    public void onClickBGCamera(View view) {
        handleAction(MainActivity.MenuAction.BG_CAMERA);
    }

    /**
     * Layout click handler for the image background choice; BG_IMAGE only clears the selected
     * sticker.
     */
    public void onClickBGImage(View view) {
        handleAction(MainActivity.MenuAction.BG_IMAGE);
    }

    /**
     * Mirrors the face by rotating its parent view about the vertical axis. At -180 degrees it
     * goes back to 0, and any other angle, 0 included, becomes -180. The parent is rotated, so
     * everything inside it flips with the face image.
     */
    public void onClickFaceFlip(View view) {
        try {
            final View faceView = (View) this.faceViewImage.getParent();
            float toRotation = faceView.getRotationY() == -180.0f ? 0f : -180f;
            faceView.setRotationY(toRotation);
            faceView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout click handler that loads or shows the suit strip.
     */
    public void onClickFrames(View view) {
        handleAction(MainActivity.MenuAction.FRAMES);
    }

    public void onClickMoreFrames(View view) {
        handleAction(MainActivity.MenuAction.MORE_FRAMES);
    }

    /**
     * Layout click handler that opens the photos screen after the storage check.
     */
    public void onClickMyPhotos(View view) {
        handleAction(MainActivity.MenuAction.MY_PHOTOS);
    }

    /**
     * Layout click handler that restores the default background; onResume also triggers it in NONE
     * mode by clicking the no-background view.
     */
    public void onClickNone(View view) {
        handleAction(MainActivity.MenuAction.NO_BACKGROUND);
    }

    /**
     * Shows the same two-choice dialog as the background one, but for the face. Camera runs
     * openCameraForFace and gallery runs openGalleryForFace; when permissions are missing it
     * records camera or gallery in pendingAction and asks for them instead.
     */
    public void onClickSelectFace(View view) {
        if (checkStoragePermission()) {
            faceSelectDialog = new Dialog(this);
            faceSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            faceSelectDialog.setContentView(R.layout.dlg_camera_gallery);
            faceSelectDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            faceSelectDialog.setCancelable(true);
            faceSelectDialog.setCanceledOnTouchOutside(true);
            faceSelectDialog.show();

            faceSelectDialog.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (checkPermissions()) {
                        // The dialog is closed before the picker starts.
                        faceSelectDialog.cancel();
                        pendingAction = "camera";
                        openCameraForFace();
                    } else {
                        pendingAction = "camera";
                        ActivityCompat.requestPermissions(MainActivity.this, neededPermissions.toArray(
                                new String[neededPermissions.size()]), permissionRequestCode);
                    }
                }
            });
            faceSelectDialog.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (checkPermissions()) {
                        faceSelectDialog.cancel();
                        pendingAction = "gallery";
                        openGalleryForFace();
                    } else {
                        pendingAction = "gallery";
                        ActivityCompat.requestPermissions(MainActivity.this, neededPermissions.toArray(
                                new String[neededPermissions.size()]), permissionRequestCode);
                    }
                }
            });
        }
    }

    /**
     * Hides the close button, hides the suit strip and background menu if they are shown, and
     * brings back the bottom menu with its show animation.
     */
    public void onCloseMenu(View view) {

        viewAnimator.hide(closeMenuImage);
        closeMenuImage.setVisibility(View.GONE);

        if (suitItemsScroll.getVisibility() == View.VISIBLE) {
            suitItemsScroll.setVisibility(View.GONE);
            viewAnimator.hide(suitItemsScroll);
        }
        if (this.backgroundMenu.getVisibility() == View.VISIBLE) {
            this.backgroundMenu.setVisibility(View.GONE);
            viewAnimator.hide(this.backgroundMenu);
        }
        this.bottomMenu.setVisibility(View.VISIBLE);
        viewAnimator.show(this.bottomMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);


        Log.e("TAG", "onCreate" + " " + " :----------------------------------------------------------------------->");
        // Set before anything else, because the static helpers and the intents below use
        // currentActivity.
        MainActivity.currentActivity = this;
        // Clearing the cache makes loadSuitsThenShow below load the suit drawables from assets
        // again for this instance.
        AppState.loadedSuitDrawables.clear();
        this.loadRewardedAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        this.setSupportActionBar(toolbar);

        // Lock badges exist only for suits 6 to 15; suits 1 to 5 are always available.
        suit6BadgeImage = (ImageView) findViewById(R.id.l6);
        suit7BadgeImage = (ImageView) findViewById(R.id.l7);
        suit8BadgeImage = (ImageView) findViewById(R.id.l8);
        suit9BadgeImage = (ImageView) findViewById(R.id.l9);
        suit10BadgeImage = (ImageView) findViewById(R.id.l10);
        suit11BadgeImage = (ImageView) findViewById(R.id.l11);
        suit12BadgeImage = (ImageView) findViewById(R.id.l12);
        suit13BadgeImage = (ImageView) findViewById(R.id.l13);
        suit14BadgeImage = (ImageView) findViewById(R.id.l14);
        suit15BadgeImage = (ImageView) findViewById(R.id.l15);

        suit1Image = (ImageView) findViewById(R.id.iv_suit1);
        suit2Image = (ImageView) findViewById(R.id.iv_suit2);
        suit3Image = (ImageView) findViewById(R.id.iv_suit3);
        suit4Image = (ImageView) findViewById(R.id.iv_suit4);
        suit5Image = (ImageView) findViewById(R.id.iv_suit5);
        suit6Image = (ImageView) findViewById(R.id.iv_suit6);
        suit7Image = (ImageView) findViewById(R.id.iv_suit7);
        suit8Image = (ImageView) findViewById(R.id.iv_suit8);
        suit9Image = (ImageView) findViewById(R.id.iv_suit9);
        suit10Image = (ImageView) findViewById(R.id.iv_suit10);
        suit11Image = (ImageView) findViewById(R.id.iv_suit11);
        suit12Image = (ImageView) findViewById(R.id.iv_suit12);
        suit13Image = (ImageView) findViewById(R.id.iv_suit13);
        suit14Image = (ImageView) findViewById(R.id.iv_suit14);
        suit15Image = (ImageView) findViewById(R.id.iv_suit15);

        uniformsText = (TextView) findViewById(R.id.txt_uniforms);
        myPhotosText = (TextView) findViewById(R.id.txt_myphotos);
        backgroundsText = (TextView) findViewById(R.id.txt_backgrounds);
        stickerText = (TextView) findViewById(R.id.txt_sticker);
        stickerView = (StickerView) findViewById(R.id.sticker_view);

        stickerMenu = (LinearLayout) findViewById(R.id.iv_sticker);
        this.backgroundMenu = (LinearLayout) findViewById(R.id.ll_background);
        this.bottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        this.suitItemsScroll = (HorizontalScrollView) findViewById(R.id.ll_suit_items);
        this.colorMenu = (LinearLayout) findViewById(R.id.ll_color);
        this.selectSuitMenu = (LinearLayout) findViewById(R.id.ll_select_suit);


        this.mainBackground = (RelativeLayout) findViewById(R.id.rl_main_background);
        this.closeMenuImage = (ImageView) findViewById(R.id.iv_close_menu);
        this.carPreviewImage = (ImageView) findViewById(R.id.viewpager);
        this.editFaceImage = (ImageView) findViewById(R.id.iv_edit_face);
        this.faceImage = (ImageView) findViewById(R.id.iv_face);
        this.faceViewImage = (ImageView) findViewById(R.id.iv_view_face);
        this.doneImage = (ImageView) findViewById(R.id.iv_done);
        this.colorPickerImage = (ImageView) findViewById(R.id.iv_color_picker);
        this.adsImage = (ImageView) findViewById(R.id.iv_ads);
        this.appTitleText = (TextView) findViewById(R.id.tv_app_title);
        this.flipFaceImage = (ImageView) findViewById(R.id.iv_flip_face);
        stickerSelectImage = (ImageView) findViewById(R.id.iv_stickerselect);


        // The font is read from the app's assets; createFromAsset throws if the file cannot be
        // loaded, and that exception is not caught here.
        String fontPath = "HEIDEN FREE.ttf";
        Typeface customFont = Typeface.createFromAsset(getAssets(), fontPath);
        uniformsText.setTypeface(customFont);
        backgroundsText.setTypeface(customFont);
        myPhotosText.setTypeface(customFont);
        stickerText.setTypeface(customFont);
        this.assetManager = getAssets();
        WindowManager w = getWindow().getWindowManager();
        Display d = w.getDefaultDisplay();
        // Pixel size of the default display, stored in AppState for shared use.
        AppState.screenHeight = d.getHeight();
        AppState.screenWidth = d.getWidth();
        // A new session starts with no saved image.
        AppState.imageSaved = false;


        // The sticker menu gets its own listener object, constructed with this screen.
        stickerMenu.setOnClickListener(new StickerMenuClickListener(this));


        this.suit1Image.setOnClickListener(this);
        this.suit2Image.setOnClickListener(this);
        this.suit3Image.setOnClickListener(this);
        this.suit4Image.setOnClickListener(this);
        this.suit5Image.setOnClickListener(this);
        this.suit6Image.setOnClickListener(this);
        this.suit7Image.setOnClickListener(this);
        this.suit8Image.setOnClickListener(this);
        this.suit9Image.setOnClickListener(this);
        this.suit10Image.setOnClickListener(this);
        this.suit11Image.setOnClickListener(this);
        this.suit12Image.setOnClickListener(this);
        this.suit13Image.setOnClickListener(this);
        this.suit14Image.setOnClickListener(this);
        this.suit15Image.setOnClickListener(this);
        try {
            this.viewAnimator = new ViewAnimator(this);
            this.horizontalLayoutManager = new LinearLayoutManager(this);
            this.horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Before the first layout the bar usually has no height, so the theme's actionBarSize
            // is resolved to pixels instead.
            int actionBarHeight = getSupportActionBar().getHeight();
            if (actionBarHeight == 0) {
                TypedValue typedValue = new TypedValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                    }
                }
            }
            MainActivity.toolbarHeight = actionBarHeight;
            this.doneImage.setOnClickListener(this);
            this.colorMenu.setOnClickListener(this);
            this.colorPickerImage.setOnClickListener(this);
            AppState.appStarted = true;
            // Each detector gets its own listener; onTouch passes every touch on the face view to
            // all four.
            scaleDetector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleListener());
            rotateDetector = new RotateGestureDetector(this.getApplicationContext(), new FaceRotateListener());
            moveDetector = new MoveGestureDetector(this.getApplicationContext(), new FaceMoveListener());
            alphaDetector = new AlphaGestureDetector(this.getApplicationContext(), new AlphaScaleListener());
            this.faceViewImage.setOnTouchListener(this);
            // Uses the matrix saved in AppState by an earlier onTouch when there is one, otherwise
            // this screen's fresh matrix.
            this.faceViewImage.setImageMatrix(AppState.savedMatrix == null ? faceMatrix : AppState.savedMatrix);
            d = getWindowManager().getDefaultDisplay();
            // Face start point: half the display width and a fifth of the display height, so 540,
            // 384 on a 1080 by 1920 display.
            faceCenterX = d.getWidth() / 2f;
            faceCenterY = d.getHeight() / 5f;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs after faceCenterX and faceCenterY are set, so the first showFaceImage call centers
        // the face on that start point.
        this.showFaceImage();
        this.loadSuitsThenShow(0);
        // A badge is hidden only when its suit's UNLOCKED preference holds 1.
        if (PrefUtils.getInt(currentActivity, AppState.SUIT6UNLOCKED) == 1) {
            suit6BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT7UNLOCKED) == 1) {
            suit7BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT8UNLOCKED) == 1) {
            suit8BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT9UNLOCKED) == 1) {
            suit9BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT10UNLOCKED) == 1) {
            suit10BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT11UNLOCKED) == 1) {
            suit11BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT12UNLOCKED) == 1) {
            suit12BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT13UNLOCKED) == 1) {
            suit13BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT14UNLOCKED) == 1) {
            suit14BadgeImage.setVisibility(View.GONE);
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT15UNLOCKED) == 1) {
            suit15BadgeImage.setVisibility(View.GONE);
        }
        // Restores the highlight and preview for the suit number stored in AppState; a number
        // outside 1 to 15 highlights nothing.
        if (AppState.selectedSuit == 1) {
            suit1Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_1));

        }
        if (AppState.selectedSuit == 2) {
            suit2Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_2));
        }
        if (AppState.selectedSuit == 3) {
            suit3Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_3));
        }
        if (AppState.selectedSuit == 4) {
            suit4Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_4));
        }
        if (AppState.selectedSuit == 5) {
            suit5Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_5));
        }
        if (AppState.selectedSuit == 6) {
            suit6Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_6));
        }
        if (AppState.selectedSuit == 7) {
            suit7Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_7));
        }
        if (AppState.selectedSuit == 8) {
            suit8Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_8));
        }
        if (AppState.selectedSuit == 9) {
            suit9Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_9));
        }
        if (AppState.selectedSuit == 10) {
            suit10Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_10));
        }
        if (AppState.selectedSuit == 11) {
            suit11Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_11));
        }
        if (AppState.selectedSuit == 12) {
            suit12Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_12));
        }
        if (AppState.selectedSuit == 13) {
            suit13Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_13));
        }
        if (AppState.selectedSuit == 14) {
            suit14Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_14));
        }
        if (AppState.selectedSuit == 15) {
            suit15Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_15));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the screen as no longer resumed.
        this.isResumed = false;


    }

    /**
     * Opens ImageEditorActivity1 from this screen; the back dialog's Yes later finishes it through
     * its static currentActivity.
     */
    public void onFaceEdit(View view) {
        Log.e("TAG", "onFaceEdit");
        final Intent faceIntent = new Intent(MainActivity.currentActivity, ImageEditorActivity1.class);
        startActivity(faceIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            if (!MainActivity.currentActivity.isFinishing()) {
                if (this.saveDialog != null && this.saveDialog.isShowing()) {
                    this.saveDialog.dismiss();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                switch (this.pendingAction) {
                    case "save":
                        this.saveImage();
                        break;
                    case "camera_bg":
                        // The dialog is dismissed only while the screen is not finishing and the
                        // dialog is still showing.
                        if (!MainActivity.currentActivity.isFinishing()) {
                            if (this.backgroundDialog != null && this.backgroundDialog.isShowing()) {
                                this.backgroundDialog.dismiss();
                            }
                        }
                        // Sets the flag so the capture that comes back is used as the background.
                        AppState.isCameraBackground = true;
                        launchCamera();
                        break;
                    case "gallery_bg":
                        if (!MainActivity.currentActivity.isFinishing()) {
                            if (this.backgroundDialog != null && this.backgroundDialog.isShowing()) {
                                this.backgroundDialog.dismiss();
                            }
                        }
                        Intent albumIntent = new Intent(MainActivity.currentActivity, AlbumActivity.class);
                        albumIntent.putExtra("activity", "MainActivity");
                        startActivity(albumIntent);
                        break;
                    case "camera":
                        if (!MainActivity.currentActivity.isFinishing()) {
                            if (this.faceSelectDialog != null && this.faceSelectDialog.isShowing()) {
                                this.faceSelectDialog.dismiss();
                            }
                        }
                        // openCameraForFace clears isCameraBackground, so this capture goes to the
                        // crop screen.
                        openCameraForFace();
                        break;
                    case "gallery":
                        if (!MainActivity.currentActivity.isFinishing()) {
                            if (this.faceSelectDialog != null && this.faceSelectDialog.isShowing()) {
                                this.faceSelectDialog.dismiss();
                            }
                        }
                        openGalleryForFace();
                }
            } else {
                Toast.makeText(this, "OOps, you just denied permissions!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadRewardedAd();
        if (AppState.selectedSuit == 1) {
            suit1Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_1));

        }
        if (AppState.selectedSuit == 2) {
            suit2Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_2));
        }
        if (AppState.selectedSuit == 3) {
            suit3Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_3));
        }
        if (AppState.selectedSuit == 4) {
            suit4Image.setBackgroundResource(R.drawable.select_suit);

            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_4));
        }
        if (AppState.selectedSuit == 5) {
            suit5Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_5));
        }
        if (AppState.selectedSuit == 6) {
            suit6Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_6));
        }
        if (AppState.selectedSuit == 7) {
            suit7Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_7));
        }
        if (AppState.selectedSuit == 8) {
            suit8Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_8));
        }
        if (AppState.selectedSuit == 9) {
            suit9Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_9));
        }
        if (AppState.selectedSuit == 10) {
            suit10Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_10));
        }
        if (AppState.selectedSuit == 11) {
            suit11Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_11));
        }
        if (AppState.selectedSuit == 12) {
            suit12Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_12));
        }
        if (AppState.selectedSuit == 13) {
            suit13Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_13));
        }
        if (AppState.selectedSuit == 14) {
            suit14Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_14));
        }
        if (AppState.selectedSuit == 15) {
            suit15Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_15));
        }
        try {
            Log.e("TAG", "onResume" + " :----------------------------------------------------------------> ");
            // The title comes from AppState each time the screen resumes.
            this.appTitleText.setText("" + AppState.appTitle);
            // A non-null saveTask means a save was started, so the viewer opens instead of the
            // usual restore; openFullScreenImage sets saveTask back to null.
            if (this.saveTask != null) {
                this.openFullScreenImage();
            } else {
                // stickerPending 1 means a sticker was picked on another screen and
                // AppState.selectedSticker holds it.
                if (AppState.stickerPending == 1) {
                    AppState.stickerPending = 0;
                    this.stickerView.setLocked(false);
                    this.stickerView.setVisibility(View.VISIBLE);
                    Sticker sticker = new ImageSticker(AppState.selectedSticker);
                    /** Center the new sticker and scale it to half of the shorter side */
                    float offsetX = (stickerView.getWidth() - sticker.getWidth()) / 2;
                    float offsetY = (stickerView.getHeight() - sticker.getHeight()) / 2;
                    // Moving by half of the size difference puts the sticker's center on the view
                    // center: a 300 pixel wide sticker in a 1080 wide view gets an x offset of
                    // 390.
                    sticker.getMatrix().postTranslate(offsetX, offsetY);
                    float shorterSide;
                    int intrinsicSize;
                    if (stickerView.getWidth() < stickerView.getHeight()) {
                        shorterSide = stickerView.getWidth();
                        intrinsicSize = sticker.getDrawable().getIntrinsicWidth();
                    } else {
                        shorterSide = stickerView.getHeight();
                        intrinsicSize = sticker.getDrawable().getIntrinsicHeight();
                    }
                    // Scales the sticker to half of the view's shorter side. For a 1080 by 1500
                    // view and a drawable 300 pixels wide, scaleFactor is 3.6 and the sticker is
                    // scaled by 1.8 to 540 pixels.
                    float scaleFactor = shorterSide / intrinsicSize;
                    Matrix stickerMatrix = sticker.getMatrix();
                    float halfScale = scaleFactor / 2.0F;
                    // Scaling about the view center keeps the sticker centered after the move
                    // above.
                    stickerMatrix.postScale(halfScale, halfScale, stickerView.getWidth() / 2, stickerView.getHeight() / 2);
                    stickerView.currentSticker = sticker;
                    // Added to the shared static list, so it is drawn with the stickers added
                    // before it and cleared by the back dialog's Yes.
                    StickerView.stickers.add(sticker);
                    stickerView.invalidate();
                    AppState.stickerPending = 0;
                    // Switches to sticker mode so the new sticker can be moved at once.
                    MainActivity.this.setMode(Mode.STICKER);
                    MainActivity.stickerSelectImage.setBackgroundResource(R.drawable.bg_select_face);
                    faceImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
                    stickerSelectImage.setVisibility(View.VISIBLE);
                    Log.e("TAG", "onResume: GlobalData.isFrom == 1");
                } else {
                    Log.e("TAG", "onResume: GlobalData.isFrom else == 1");
                    Log.e("TAG", "modeSelection : " + currentMode);
                    Mode mode;
                    // suitModeRequested picks SUIT mode, and after a save imageSaved also resets
                    // suitIndex to 0. Otherwise the screen goes back to FACE mode, which reloads
                    // the face image.
                    if (AppState.suitModeRequested) {
                        Log.e("TAG", "onresume cond if");
                        if (AppState.imageSaved) {
                            Log.e("TAG", "onresume cond if1");
                            AppState.suitIndex = 0;
                        }
                        mode = Mode.SUIT;
                    } else {
                        Log.e("TAG", "else : else");
                        mode = Mode.FACE;
                    }
                    this.setMode(mode);

                }

                Log.e("TAG", "setPhotoBackground()");
                try {
                    // RESOURCE mode needs the background_image key; the stored int is loaded as a
                    // drawable resource id with OFFLINE, so no network is used.
                    if (AppState.backgroundMode == AppState.BackgroundMode.RESOURCE && PrefUtils.contains(this, "background_image")) {
                        Picasso.with(this)
                                .load(PrefUtils.getInt(currentActivity, "background_image"))
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .into(backgroundCallback);
                        AppState.backgroundMode = AppState.BackgroundMode.RESOURCE;
                    } else if (AppState.backgroundMode == AppState.BackgroundMode.CAMERA && PrefUtils.contains(this, "camera_file")) {
                        RequestCreator requestCreator;
                        Log.e("TAG", "modeBackground : " + PrefUtils.getString(this, "camera_file"));
                        Log.e("TAG", "is_social if:==?" + getIntent().hasExtra("is_social"));
                        Log.e("TAG", "is_social if:==2?" + AppState.isSocial);

                        // With isSocial set, camera_file holds a string that Picasso loads as
                        // given; otherwise it is a local path loaded as a File. Without a
                        // connection OFFLINE limits the load to cached data.
                        if (AppState.isSocial) {
                            Log.e("TAG", "is_social if");
                            if (NetworkUtil.isConnected(this)) {
                                requestCreator = Picasso.with(this)
                                        .load(PrefUtils.getString(this, "camera_file")).memoryPolicy(MemoryPolicy.NO_CACHE);
                            } else {
                                requestCreator = Picasso.with(this)
                                        .load(PrefUtils.getString(this, "camera_file")).networkPolicy(NetworkPolicy.OFFLINE).memoryPolicy(MemoryPolicy.NO_CACHE);
                            }
                        } else {
                            Log.e("TAG", "is_social else");
                            if (NetworkUtil.isConnected(this)) {
                                requestCreator = Picasso.with(this)
                                        .load(new File(PrefUtils.getString(this, "camera_file"))).memoryPolicy(MemoryPolicy.NO_CACHE);
                            } else {
                                requestCreator = Picasso.with(this)
                                        .load(new File(PrefUtils.getString(this, "camera_file"))).networkPolicy(NetworkPolicy.OFFLINE).memoryPolicy(MemoryPolicy.NO_CACHE);
                            }
                        }
                        // The result reaches backgroundCallback, which sets the layout background
                        // and keeps the bitmap.
                        requestCreator.into(backgroundCallback);
                    } else if (AppState.backgroundMode == AppState.BackgroundMode.COLOR) {
                        AppState.backgroundMode = AppState.BackgroundMode.COLOR;
                        mainBackground.setBackgroundColor(AppState.backgroundColor);
                    } else if (AppState.backgroundMode == AppState.BackgroundMode.NONE) {
                        AppState.backgroundMode = AppState.BackgroundMode.NONE;
                        // Clicks the no-background view, which runs whatever handler the layout
                        // gives it, and drops the kept background bitmap.
                        this.findViewById(R.id.iv_nobackground).performClick();
                        backgroundBitmap = null;
                        Log.e("TAG", "BGIMAGE_REQUEST : ");
                    }
                    // The suit request is used up once the background has been restored.
                    AppState.suitModeRequested = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.isResumed = true;
            Log.e("Start onResume", "Called");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSelectFace(View view) {
        // The sticker layer is locked here and again inside setMode for FACE.
        this.stickerView.setLocked(true);
        this.setMode(Mode.FACE);
    }

    /**
     * Layout click handler for sticker mode.
     */
    public void onSelectSticker(View view) {
        this.setMode(Mode.STICKER);
    }

    /**
     * Leaves face editing for suit picking: hides the face edit and flip buttons, disables touches
     * on the face view, clears the face and sticker highlights, locks the sticker layer and opens
     * the suit strip.
     */
    public void onSelectSuit(View view) {
        Log.e("TAG", "onSelectSuit");
        this.editFaceImage.setVisibility(View.GONE);
        this.flipFaceImage.setVisibility(View.GONE);
        this.faceViewImage.setEnabled(false);
        faceImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        stickerSelectImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        // performClick runs the select-suit menu's own click handler before the strip is shown.
        this.selectSuitMenu.performClick();
        this.stickerView.setLocked(true);
        handleAction(MainActivity.MenuAction.FRAMES);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResumed = false;
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            if (!MainActivity.currentActivity.isFinishing()) {
                if (this.saveDialog != null && this.saveDialog.isShowing()) {
                    this.saveDialog.dismiss();
                }
            }
        }
    }

    /**
     * Clears saveTask so later resumes do not reopen the viewer, records MyPhotosFragment as the
     * previous fragment and opens FullScreenImageActivity.
     */
    final void openFullScreenImage() {
        this.saveTask = null;
        AppState.previousFragment = "MyPhotosFragment";
        final Intent viewerIntent = new Intent(this, FullScreenImageActivity.class);
        viewerIntent.putExtra("avairy", "");
        startActivity(viewerIntent);
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
    }

    /**
     * Marks a picker request and clears isCameraBackground, so onActivityResult sends the capture
     * to the crop screen rather than to the background.
     */
    private static void openCameraForFace() {
        AppState.galleryRequested = true;
        AppState.pickerRequested = true;
        AppState.isCameraBackground = false;
        launchCamera();
    }


    /**
     * Marks a picker request, clears the selected sticker and opens the album screen without the
     * activity extra that the background flow sets.
     */
    private void openGalleryForFace() {
        AppState.galleryRequested = true;
        AppState.pickerRequested = true;
        AppState.selectedSticker = null;
        Intent albumIntent = new Intent(currentActivity, AlbumActivity.class);
        startActivity(albumIntent);
    }

    /** Collects the missing storage and camera permissions into neededPermissions */
    private boolean checkPermissions() {
        neededPermissions.clear();
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.CAMERA);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + neededPermissions);
        if (!neededPermissions.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Asks for both storage permissions and returns false only when neither write nor read is
     * granted; if either one is granted it returns true without asking. The request uses code 0,
     * which onRequestPermissionsResult does not handle, so the tap has to be repeated after
     * granting.
     */
    private static boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(currentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }


    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardLoaded = false;
        PrefUtils.put(this, AppState.SUIT6UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT7UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT8UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT9UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT10UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT11UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT12UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT13UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT14UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT15UNLOCKED, 0);
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        Log.e("TAG", "onRewardedVideoAdLoaded: ");
        // Records that an ad is ready; the suit dialogs check rewardedAd.isLoaded directly before
        // playing.
        rewardLoaded = true;
    }

    @Override
    public final void onRewardedVideoAdOpened() {

    }

    @Override
    public final void onRewardedVideoStarted() {

    }

    @Override
    public final void onRewardedVideoAdClosed() {
        // Asks for the next ad as soon as one closes, so a later unlock tap can play one.
        loadRewardedAd();
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {

        PrefUtils.put(this, AppState.SUIT6UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT7UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT8UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT9UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT10UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT11UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT12UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT13UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT14UNLOCKED, 0);
        PrefUtils.put(this, AppState.SUIT15UNLOCKED, 0);
    }

    @Override
    public final void onRewardedVideoCompleted() {
        if (PrefUtils.getInt(currentActivity, AppState.SUIT6REWARD) == 1) {
            AppState.selectedSuit = 6;
            suit6BadgeImage.setVisibility(View.GONE);
            suit6Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_6));

            // The unlock is stored in preferences, so onCreate hides this badge on later launches.
            PrefUtils.put(this, AppState.SUIT6UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            Log.e("TAG", "onRewardedVideoCompleted: ");
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT7REWARD) == 1) {
            AppState.selectedSuit = 7;
            PrefUtils.put(this, AppState.SUIT7UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);
            suit7BadgeImage.setVisibility(View.GONE);
            suit7Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_7));

        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT8REWARD) == 1) {
            AppState.selectedSuit = 8;
            PrefUtils.put(this, AppState.SUIT8UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit8BadgeImage.setVisibility(View.GONE);
            suit8Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_8));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT9REWARD) == 1) {
            AppState.selectedSuit = 9;
            PrefUtils.put(this, AppState.SUIT9UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit9BadgeImage.setVisibility(View.GONE);
            suit9Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_9));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT10REWARD) == 1) {
            AppState.selectedSuit = 10;
            PrefUtils.put(this, AppState.SUIT10UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit10BadgeImage.setVisibility(View.GONE);
            suit10Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_10));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT11REWARD) == 1) {
            AppState.selectedSuit = 11;
            PrefUtils.put(this, AppState.SUIT11UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit11BadgeImage.setVisibility(View.GONE);
            suit11Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_11));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT12REWARD) == 1) {
            AppState.selectedSuit = 12;
            PrefUtils.put(this, AppState.SUIT12UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit12BadgeImage.setVisibility(View.GONE);
            suit12Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_12));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT13REWARD) == 1) {
            AppState.selectedSuit = 13;
            PrefUtils.put(this, AppState.SUIT13UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit13BadgeImage.setVisibility(View.GONE);
            suit13Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_13));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT14REWARD) == 1) {
            AppState.selectedSuit = 14;
            PrefUtils.put(this, AppState.SUIT14UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);
            suit15Image.setBackgroundColor(Color.TRANSPARENT);

            suit14BadgeImage.setVisibility(View.GONE);
            suit14Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_14));
        }
        if (PrefUtils.getInt(currentActivity, AppState.SUIT15REWARD) == 1) {
            AppState.selectedSuit = 15;
            PrefUtils.put(this, AppState.SUIT15UNLOCKED, 1);
            suit1Image.setBackgroundColor(Color.TRANSPARENT);
            suit3Image.setBackgroundColor(Color.TRANSPARENT);
            suit2Image.setBackgroundColor(Color.TRANSPARENT);
            suit5Image.setBackgroundColor(Color.TRANSPARENT);
            suit6Image.setBackgroundColor(Color.TRANSPARENT);
            suit7Image.setBackgroundColor(Color.TRANSPARENT);
            suit8Image.setBackgroundColor(Color.TRANSPARENT);
            suit9Image.setBackgroundColor(Color.TRANSPARENT);
            suit10Image.setBackgroundColor(Color.TRANSPARENT);
            suit11Image.setBackgroundColor(Color.TRANSPARENT);
            suit12Image.setBackgroundColor(Color.TRANSPARENT);
            suit13Image.setBackgroundColor(Color.TRANSPARENT);
            suit14Image.setBackgroundColor(Color.TRANSPARENT);
            suit4Image.setBackgroundColor(Color.TRANSPARENT);

            suit15BadgeImage.setVisibility(View.GONE);
            suit15Image.setBackgroundResource(R.drawable.select_suit);
            carPreviewImage.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.car_15));
        }
        loadRewardedAd();
    }

    public void initShareIntent(View view) {
        try {
            boolean shareEnabled = AppState.shareEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e("TAG","onTouch:==>");
        this.scaleDetector.onTouchEvent(event);
        this.rotateDetector.onTouchEvent(event);
        this.moveDetector.onTouchEvent(event);
        this.alphaDetector.onTouchEvent(event);
        float xCor = (this.faceWidth * faceScale) / 2;
        float yCor = (this.faceHeight * faceScale) / 2;
        // Starting from identity each time means the fields are absolute values and the matrix
        // never piles up earlier steps.
        this.faceMatrix.reset();
        this.faceMatrix.postScale(this.faceScale, this.faceScale);
        this.faceMatrix.postRotate(this.faceRotation, xCor, yCor);
        this.faceMatrix.postTranslate(faceCenterX - xCor, faceCenterY - yCor);
        // AppState holds this same matrix object, so later touches change what it refers to as
        // well.
        AppState.savedMatrix = this.faceMatrix;
        this.faceViewImage.setImageMatrix(this.faceMatrix);
        return true;
    }

    /**
     * Screen modes passed to setMode; FACE, STICKER and NONE change the views, SUIT only logs.
     */
    public enum Mode {
        FACE,
        SUIT,
        STICKER,
        NONE,
    }

    /**
     * Menu Actions
     */
    static final class MenuAction {

        /**
         * Action codes 1 to 8 passed to handleAction. 0 is none of them, so onCreate's
         * loadSuitsThenShow(0) loads suits without opening the strip.
         */
        public static final int FRAMES, BACKGROUND, MY_PHOTOS, MORE_FRAMES, NO_BACKGROUND, BG_IMAGE, BG_CAMERA, COLOR_PICKER;
        private static final int[] allActions;
        static {

            FRAMES = 1;
            BACKGROUND = 2;
            MY_PHOTOS = 3;
            MORE_FRAMES = 4;
            NO_BACKGROUND = 5;
            BG_IMAGE = 6;
            BG_CAMERA = 7;
            COLOR_PICKER = 8;
            allActions = new int[]{
                    FRAMES,
                    BACKGROUND,
                    MY_PHOTOS,
                    MORE_FRAMES,
                    NO_BACKGROUND,
                    BG_IMAGE,
                    BG_CAMERA,
                    COLOR_PICKER
            };
        }

        protected MenuAction() {
        }
    }

    /**
     * Decodes every file under the suits asset folder into a Drawable off the main thread and
     * appends them to AppState.loadedSuitDrawables in sorted order. On the main thread it then
     * builds the suit adapter and pager adapter and shows the strip when it was started for
     * FRAMES. A progress dialog covers the whole load.
     */
    final class LoadSuitsTask extends AsyncTask<Void, Void, Void> {
        private int actionId;

        public LoadSuitsTask(int actionId) {
            this.actionId = actionId;
        }

        private Void loadSuits() {
            try {
                String[] suits = assetManager.list("suits");
                // Sorted with SuitNameComparator and the suit_ prefix, so the drawables follow
                // that comparator's order rather than the asset listing order.
                Arrays.sort(suits, new SuitNameComparator(MainActivity.this, "suit_"));
                for (int i = 0; i < suits.length; i++) {
                    InputStream in = assetManager.open("suits/" + suits[i]);
                    Drawable d = Drawable.createFromStream(in,
                            null);
                    in.close();
                    // On any exception the loop stops and the cache keeps the drawables added so
                    // far.
                    AppState.loadedSuitDrawables.add(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final Void doInBackground(Void[] voids) {
            return loadSuits();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The adapter and its listener are built on the main thread from the filled cache.
                suitAdapter = new SuitAdapter(MainActivity.this, AppState.loadedSuitDrawables);
                suitAdapter.listener = new SuitSelectListener(MainActivity.this);
                framePagerAdapter = new DrawablePagerAdapter(currentActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.actionId == MainActivity.MenuAction.FRAMES) {
                MainActivity.this.showSuitItems();
            }
            // The progress dialog is hidden even when adapter set-up threw, because that exception
            // is caught above.
            MainActivity.this.hideProgressDialog();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and hidden again in onPostExecute.
            MainActivity.this.showProgressDialog(MainActivity.currentActivity,
                    MainActivity.this.getString(R.string.please_wait));
        }
    }

    /**
     * Adds the detector's delta to faceAlpha and clamps the sum to 0 to 255 before applying it: at
     * 240 a delta of 30 gives 255, and at 10 a delta of -30 gives 0.
     */
    final class AlphaScaleListener extends AlphaGestureDetector.AlphaGestureListener {
        private AlphaScaleListener() {
        }

        @Override
        public final boolean onAlphaChange(AlphaGestureDetector detector) {
            faceAlpha += detector.getDelta();
            if (faceAlpha > 255) {
                faceAlpha = 255;
            } else if (faceAlpha < 0) {
                faceAlpha = 0;
            }
            faceViewImage.setImageAlpha(faceAlpha);
            return true;
        }
    }

    /**
     * Shifts the face center by the detector's delta; the view changes when onTouch rebuilds the
     * matrix after all detectors have run.
     */
    final class FaceMoveListener extends MoveGestureDetector.MoveGestureListener {
        private FaceMoveListener() {
        }

        @Override
        public final boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.delta;
            faceCenterX += d.x;
            faceCenterY += d.y;
            return true;
        }
    }

    /**
     * Subtracts the detector's rotation delta from faceRotation, so at 30 degrees a delta of 10
     * gives 20.
     */
    final class FaceRotateListener extends RotateGestureDetector.RotateGestureListener {
        private FaceRotateListener() {
        }

        @Override
        public final boolean onRotate(RotateGestureDetector detector) {
            faceRotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Multiplies faceScale by the gesture's scale factor and clamps it to 0.1 to 10: at 8 a factor
     * of 1.5 gives 12, which is cut to 10.
     */
    final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            faceScale *= detector.getScaleFactor();
            faceScale = Math.max(0.1f, Math.min(faceScale, 10.0f));
            return true;
        }
    }

    /**
     * Writes the bitmap captured by saveImage to a PNG in AppState.appDirectory off the main
     * thread, with a Saving dialog shown while it runs. Afterwards it shows a toast and opens the
     * viewer, either at once or after an interstitial ad closes.
     */
    public final class SaveImageTask extends AsyncTask<Void, Void, Void> {
        final MainActivity activity = MainActivity.this;
        Bitmap bitmap;

        private Void saveBitmapToFile() {

            // Creates the app directory and any missing parents on the first save.
            File folder = new File(AppState.appDirectory);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The file name is the current date and time to the second, so a second save within
            // the same second writes over the first file.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String imagename = dateformat.format(new Date());

            try {
                // A null capture is logged and nothing is written, and savedImagePath keeps its
                // earlier value.
                if(bitmap!=null) {
                    File imageFile = new File(folder, imagename + ".png");
                    Log.e("TAG","imageFile=>"+imageFile);
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    FileOutputStream fout = null;
                    // The path is recorded before writing, so it is set even if compression then
                    // fails.
                    savedImagePath = imageFile.getAbsolutePath();
                    try {
                        Log.e("saveTask", "--> " + "doInBackground");
                        fout = new FileOutputStream(imageFile);
                        // PNG is lossless, so the quality value has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.close();

                        // Asks the media scanner to index the new file so gallery apps can list
                        // it; both callbacks do nothing.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{imageFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.MediaScannerConnectionClient() {
                                    @Override
                                    public void onMediaScannerConnected() {
                                    }

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fout != null) {
                                fout.flush();
                            }
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Log.e("TAG","Not Saved Image------------------------------------------------------->");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected final Void doInBackground(Void[] voids) {
            return saveBitmapToFile();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The result is handled only while the dialog is still showing; if onPause or onStop
            // already dismissed it, the toast and viewer are skipped and onResume opens the viewer
            // instead.
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
                Log.e("saveTask", "--> " + saveTask.isCancelled());
                // saveTask is the field that refers to this task, so this checks whether this task
                // was cancelled.
                if (!saveTask.isCancelled()) {
                    Toast.makeText(MainActivity.this, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                    // Cleared after a save, so the next onResume in SUIT mode leaves suitIndex as
                    // it is.
                    AppState.imageSaved = false;
                    // Opens the viewer directly when no interstitial is shown. Otherwise the viewer
                    // opens once the ad is closed.
                    if (!MainApplication.getInstance().showInterstitialAd()) {
                        openFullScreenImage();
                    } else {
                        MainApplication.getInstance().interstitialAd.setAdListener(new SavedImageAdListener(this));
                    }
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog and the bitmap are taken on the main thread before doInBackground runs;
            // the bitmap is the capture saveImage has just stored.
            saveDialog = AppState.createProgressDialog(MainActivity.this, "Saving...");
            saveDialog.show();
            bitmap = AppState.savedBitmap;
        }
    }
}
