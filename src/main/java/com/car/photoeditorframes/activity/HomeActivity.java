/*
 * Drives the app's start screen, which has three tiles: camera, gallery and saved photos. A tap
 * first checks storage and camera permissions. If any are missing, the tap records the chosen
 * action in pendingAction and requests them, and onRequestPermissionsResult resumes that action
 * once every requested permission is granted. Gallery and saved-photo taps may first show the
 * shared interstitial ad from MainApplication, opening their screen only after it closes. Each
 * resume starts DatabaseCopyTask, which copies the bundled database from assets the first time its
 * file is missing. A picked or captured image comes back through onActivityResult and is forwarded
 * to cropping.
 */
package com.car.photoeditorframes.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.photoeditorframes.MainApplication;
import com.car.photoeditorframes.R;
import com.car.photoeditorframes.database.DatabaseCopier;
import com.car.photoeditorframes.database.DatabaseHelper;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.CameraHelper;
import com.car.photoeditorframes.util.PrefUtils;
import com.car.photoeditorframes.helper.ScreenUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own three tile layouts and tells them apart by reference in onClick.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    private static final String logTag = "HomeActivity";
    final DatabaseHelper databaseHelper = new DatabaseHelper(this);
    TextView txtGallery;
    TextView txtCamera;
    TextView txtPhotos;
    /**
     * True between onResume and onStop or onDestroy; nothing in this class reads it.
     */
    boolean resumed;
    private LinearLayout galleryLayout, cameraLayout, photosLayout;
    /**
     * Filled by checkPermissions with only the permissions still missing; the same list is passed
     * to requestPermissions and later checked against the number of grant results.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Used for every runtime permission request made here.
     */
    private int permissionRequestCode = 23;
    /**
     * Remembers which tile triggered a permission request ("camera", "gallery" or "photo") so the
     * action can continue after the grant; starts empty, which matches no action.
     */
    private String pendingAction = "";
    AdView adView;

    /**
     * Set from the bundled asset just before DatabaseCopier.copyDatabase() runs; nothing else in
     * this class reads it.
     */
    public static InputStream databaseStream;

    /**
     * Rebuilds pendingPermissions on every call, so a permission granted since the last tap is not
     * asked for again. Returns true only when all three are granted; for example, with camera
     * granted but both storage permissions denied the list holds two entries and the result is
     * false.
     */
    private boolean checkPermissions() {
        pendingPermissions.clear();
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (result1 != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (result2 != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (result3 != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.CAMERA);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + pendingPermissions);
        if (!pendingPermissions.isEmpty()) {

            return false;
        }
        return true;
    }

    /**
     * Only RESULT_OK goes on. CameraHelper turns the request into a file Uri, and the crop screen
     * opens only if that path exists on disk. The absolute path goes in the "selected_phone_image"
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(logTag, "resultCode :" + resultCode);
        Uri outputFileUri;

        // Cancelled or failed picks never reach cropping.
        if (resultCode == RESULT_OK) {
            outputFileUri = CameraHelper.handleImageResult(this, requestCode, resultCode, data);
            if (outputFileUri != null)
                Log.e(logTag, "captureUri  " + outputFileUri.getPath());

            if (outputFileUri != null) {

                File tempFile = new File(outputFileUri.getPath());
                if (tempFile.exists()) {
                    Intent outputIntent = new Intent(this, CropImageActivity.class);
                    outputIntent.putExtra("selected_phone_image", tempFile.getAbsolutePath());
                    startActivity(outputIntent);
                }
            }

        }

    }

    /**
     * Replaces the default back action with an exit dialog offering share, rate and quit. Any
     * failure while building the dialog is swallowed, so back then does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.e("TAG", "onBackPressed: ");
            Dialog exitDialog = new Dialog(
                    this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.dlg_exit1);
            // Makes the dialog 50 pixels narrower than the screen and leaves its height to the
            // content.
            int width = ScreenUtil.getScreenWidth() - 50;
            exitDialog.getWindow().setLayout(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            exitDialog.setCancelable(true);
            // Back can still cancel the dialog, but a touch outside it does not.
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            Button btnShare = (Button) exitDialog
                    .findViewById(R.id.btn_share);
            Button btnYes = (Button) exitDialog.findViewById(R.id.btn_yes);
            Button btnRate = (Button) exitDialog.findViewById(R.id.btn_rate);

            // Shares a plain-text promotion through the system chooser; if no app can take it, the
            // exception is ignored.
            btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT,
                                "Car Photo Frame App");
                        String shareText = "\nTry this awesom app to make your image with car frame\n\n";
                        shareText = shareText
                                + "https://play.google.com/store/apps/details?id=com.car.photoeditorframes\n\n";
                        i.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception e) {
                    }
                }
            });

            // Tries the market: scheme first. If no store app handles it, falls back to the web
            // address of the same package.
            btnRate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                }
            });

            // Sends the user to the launcher in a fresh task, then ends the process with
            // System.exit(0).
            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);

                    finish();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Camera and gallery taps reset the AppState image flags first so the next editor session
     * starts clean. Every branch sets pendingAction before it requests permissions, because
     * onRequestPermissionsResult reads it later. Only gallery and saved photos go through the
     * interstitial check; the camera path never shows one.
     */
    @Override
    public void onClick(final View v) {

        if (v == cameraLayout) {

            AppState.imageLoaded = false;
            AppState.imageEdited = false;
            if (checkPermissions()) {
                pendingAction = "camera";
                CameraHelper.openImagePicker(this, "Select your image:");
            } else {
                pendingAction = "camera";
                ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
            }
        } else if (v == galleryLayout) {

            AppState.imageLoaded = false;
            AppState.imageEdited = false;
            if (checkPermissions()) {

                // A false return from showInterstitialAd means no ad was shown, so the album opens
                // at once. Otherwise navigation waits for the ad's close callback.
                if (!MainApplication.getInstance().showInterstitialAd()) {
                    pendingAction = "gallery";
                    Intent i = new Intent(HomeActivity.this, AlbumActivity.class);
                    startActivity(i);
                } else {
                    // Open the album once the interstitial has been closed
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Detaches this listener and drops the used ad and request, then loads
                            // a new interstitial so a later tap has one ready. Only after that
                            // does the album open.
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();

                            pendingAction = "gallery";
                            Intent i = new Intent(HomeActivity.this, AlbumActivity.class);
                            startActivity(i);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }
                    });
                }

            } else {
                pendingAction = "gallery";
                ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);

            }
        } else if (v == photosLayout) {

            if (checkPermissions()) {
                pendingAction = "photo";
                if (!MainApplication.getInstance().showInterstitialAd()) {
                    Intent i = new Intent(HomeActivity.this, MyPhotosActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    // Open saved photos once the interstitial has been closed
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();

                            Intent i = new Intent(HomeActivity.this, MyPhotosActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }
                    });
                }
            } else {
                pendingAction = "photo";
                ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
            }
        }
    }

    /**
     * Sets up the banner ad, records the screen size in AppState, resets two preferences, applies
     * the asset font to the tile labels, preloads an interstitial and finishes two editor screens
     * still held in static fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        // Banner setup sits in its own try block, so an ad failure still lets the rest of the
        // screen load. The banner becomes visible on load and is removed from layout if loading
        // fails.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAA12DC21F528DB96F58BC191A31B40A")
                    .addTestDevice("5C32C489C9B4B5D3C7FC9D552B5293FC")
                    .addTestDevice("6E208D529DFBDE3E3E98F0E51EBB0758")
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Screen width and height are stored in the shared AppState for use outside this activity.
        AppState.screenHeight = display.getHeight();
        AppState.screenWidth = display.getWidth();
        // Clears the "showface" flag and removes any stored background image, so a new session
        // starts without the last one's choices.
        PrefUtils.put(this, "showface", "false");
        PrefUtils.removeValue(this, "background_image");
        txtGallery = (TextView) findViewById(R.id.txt_gallery);
        txtCamera = (TextView) findViewById(R.id.txt_camera);
        txtPhotos = (TextView) findViewById(R.id.txt_photos);

        galleryLayout = (LinearLayout) findViewById(R.id.iv_gallery);
        cameraLayout = (LinearLayout) findViewById(R.id.iv_camera);
        photosLayout = (LinearLayout) findViewById(R.id.iv_myphoto);
        Log.e("TAG", "Image " + AppState.imageWidth + " ---0--- " + AppState.imageHeight);

        // Loaded from the assets folder; the font file must exist there or createFromAsset throws.
        Typeface font = Typeface.createFromAsset(getAssets(), "HEIDEN FREE.ttf");

        txtGallery.setTypeface(font);
        txtCamera.setTypeface(font);
        txtPhotos.setTypeface(font);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        photosLayout.setOnClickListener(this);

        // Preloads the interstitial only when none is loaded yet, so a tap can usually show one
        // without waiting.
        if (!MainApplication.getInstance().isAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }


        // Finishes editor and main screens left open through their static currentActivity
        // references, so they are not left behind this start screen.
        if (ImageEditorActivity1.currentActivity != null)
            ImageEditorActivity1.currentActivity.finish();
        if (MainActivity.currentActivity != null)
            MainActivity.currentActivity.finish();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A result counts as granted only if it has at least one entry and every entry is granted. An
     * empty array, as when the request is interrupted, yields false and the denial toast. The
     * request code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allowed = grantResults.length > 0;
        for (int res : grantResults) {
            allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
        }
        if (allowed) {

            // Also requires as many results as permissions were requested. For example, two
            // missing storage permissions give two grants, so 2 equals 2 and the action resumes.
            // Resuming here opens gallery or saved photos directly, without the interstitial.
            if (grantResults.length == pendingPermissions.size()) {

                // Compared by reference. It matches because onClick assigns these same string
                // literals, which Java interns; a string built at runtime would not match.
                if (pendingAction == "camera") {
                    AppState.imageLoaded = false;
                    AppState.imageEdited = false;
                    CameraHelper.openImagePicker(this, "Select your image:");

                } else if (pendingAction == "gallery") {
                    AppState.imageLoaded = false;
                    AppState.imageEdited = false;
                    Intent i = new Intent(HomeActivity.this, AlbumActivity.class);
                    startActivity(i);

                } else if (pendingAction == "photo") {
                    Intent i = new Intent(HomeActivity.this, MyPhotosActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            } else {
                Toast.makeText(HomeActivity.this, "Oops, you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(HomeActivity.this, "Oops, you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a new DatabaseCopyTask on each resume; the copy itself happens only when the database
     * file is missing. It also reloads the interstitial if none is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        new DatabaseCopyTask().execute("");
        resumed = true;
        if (!MainApplication.getInstance().isAdLoaded())
            MainApplication.getInstance().loadInterstitialAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * The copy work is done in onPreExecute, which AsyncTask runs on the main thread before the
     * background step. doInBackground only returns buildResult's value, and onPostExecute does
     * nothing further.
     */
    public final class DatabaseCopyTask extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Object... args) {
            return buildResult();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

        }

        @SuppressLint("SdCardPath")
        @Override
        protected void onPreExecute() {
            try {
                // Checks the app's private databases folder for the file named Suitdb.sql; its
                // absence is taken to mean a first run.
                File f = new File(
                        "/data/data/" + getPackageName() + "/databases/Suitdb.sql");
                Log.e("File of Local DataBase", "f  : " + f);
                // Copy the bundled database from assets on first run
                if (!f.exists()) {
                    try {
                        // Opens and closes a writable database through DatabaseHelper.instance
                        // before copying, keeping the handle in DatabaseHelper.database.
                        DatabaseHelper.database = DatabaseHelper.instance.getWritableDatabase();
                        DatabaseHelper.instance.close();

                        System.out.println("Database is copying.....");

                        // The asset stream must be in the static field before copyDatabase() is
                        // called. Any failure in the copy is printed and the screen continues.
                        databaseStream = getAssets().open("Suitdb.sql");

                        DatabaseCopier.copyDatabase();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Sets the result to true inside a try block that cannot throw, so the task's result is
         * always true.
         */
        private Boolean buildResult() {
            Boolean result = false;
            try {

                result = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

    }
}
