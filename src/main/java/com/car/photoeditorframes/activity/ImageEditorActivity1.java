/*
 * Loads a cropped image from a PNG file and scales it to fit the editor area. It then hosts an
 * EraserView on which the user erases or restores parts of the image through four tabs (magic,
 * eraser, repair, zoom), and finally combines the image with its mask and passes the result to
 * MainActivity. Setup waits for layout: onCreate registers a one-shot global layout listener that
 * reads the measured height of mainLayout, decodes the file and posts a runnable that builds the
 * view, tabs and seek bar listeners, and onResume repeats this on a pre-draw listener when
 * AppState.fromHomeAgain is set. After setup, the seek bars and buttons drive the shared
 * editorView, whose maskBitmap, basePixels, pixelHistory and flipHistory are read and written
 * directly from this class. The static fields editBitmap, instance and currentActivity, together
 * with the AppState flags, carry state between this activity and the rest of the app.
 */
package com.car.photoeditorframes.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.car.photoeditorframes.MainApplication;
import com.car.photoeditorframes.R;
import com.car.photoeditorframes.callbacks.Callback;
import com.car.photoeditorframes.helper.ScreenUtil;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.PrefUtils;
import com.car.photoeditorframes.widget.EraserView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Implements Callback only to supply onFinished, which does nothing here; all editing goes through
 * editorView, which is created only once mainLayout has a measured height, so every handler that
 * touches editorView relies on setup having run.
 */
public class ImageEditorActivity1 extends AppCompatActivity implements Callback {
    /**
     * Static, so other code can reach it; it holds the decoded file first and is then replaced by
     * the scaled copy before the EraserView is built. If a decode fails with an IOException, it
     * keeps whatever value it held before.
     */
    public static Bitmap editBitmap;
    private static final String TAG = "ImageEditorActivity1";
    /**
     * Set to the newest instance in onCreate; none of the lifecycle methods shown clears it.
     */
    public static ImageEditorActivity1 instance;
    /**
     * Also set in onCreate, and used as the Context when the loading dialog is created.
     */
    public static Activity currentActivity;

    TextView magicSizeText, titleText;
    TextView eraserSizeText, offsetValueText;
    TextView bottomSeekbarLabel;
    private TextView bgButton, bgButtonAlt;
    /**
     * Records which of the two backgrounds mainLayout shows; it starts true (dark), and
     * changeBackground flips it on each call.
     */
    boolean isDarkBackground = true;
    TabLayout tabLayout;
    private Toolbar toolbar;
    double density;
    /**
     * screenHeight is assigned layoutHeight, the measured height of mainLayout, not the display
     * height; bitmapWidth and AppState.scaledHeight hold the size of the scaled image handed to
     * EraserView.
     */
    int screenWidth, screenHeight, bottomBarHeight, smallBarHeight, bitmapWidth, layoutHeight;
    private TextView redoButton, undoButton;

    LinearLayout bottomBar, offsetLayout;
    RelativeLayout mainLayout, magicSeekbarLayout;
    EraserView editorView;
    /**
     * Keeps the first (magic) tab so that a later setup run with AppState.fromHomeAgain set can
     * reselect it instead of building the tabs again.
     */
    TabLayout.Tab tab;
    SeekBar offsetSeekBar, magicSeekBar, eraserSeekBar;
    ProgressDialog loadingDialog;
    /**
     * paused is set in onPause and read by the setup runnables: when it is true as a runnable
     * reaches the tab setup, that setup is skipped and the flag is cleared instead.
     */
    boolean isReady = true, stopped, paused = false;


    /**
     * Recolours a seek bar by tinting the layers of its LayerDrawable: the progress layer takes
     * the given colour, while the secondary progress, background and thumb turn white. SRC_ATOP
     * keeps each drawable's own alpha, so the shapes stay as drawn and only their colour changes.
     * The cast and the filter calls need a progress drawable that is a LayerDrawable with all
     * three standard layer ids.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static void tintSeekBar(SeekBar seekBar, int color)
    {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        LayerDrawable ld = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable = ld.findDrawableByLayerId(android.R.id.progress);
        Drawable secondProgressDrawable = ld.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backgroundDrawable = ld.findDrawableByLayerId(android.R.id.background);
        Drawable thumbDrawable = seekBar.getThumb();
        progressDrawable.setColorFilter(color, mode);
        secondProgressDrawable.setColorFilter(Color.WHITE, mode);
        backgroundDrawable.setColorFilter(Color.WHITE, mode);
        thumbDrawable.setColorFilter(Color.WHITE, mode);
        // The same drawable objects are written back into their layers, so the colour filters set
        // above stay attached to the bar's progress drawable.
        ld.setDrawableByLayerId(android.R.id.progress, progressDrawable);
        ld.setDrawableByLayerId(android.R.id.secondaryProgress, secondProgressDrawable);
        ld.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below, which look views up in
        // this layout.
        setContentView(R.layout.activity_image_editor1);

        // Both static references point at this instance from here on; the loading dialog below is
        // built with currentActivity as its Context.
        instance = this;
        currentActivity = this;

        bgButton = (TextView) findViewById(R.id.tv_bg_img);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomSeekbarLabel = (TextView) findViewById(R.id.tv_btm_Seekbar);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        offsetSeekBar = (SeekBar) findViewById(R.id.sb_offset);
        magicSeekbarLayout = (RelativeLayout) findViewById(R.id.rl_magic_seekbar);
        magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
        offsetValueText = (TextView) findViewById(R.id.tv_offset);
        bgButtonAlt = (TextView) findViewById(R.id.tv_bg_img1);
        eraserSeekBar = (SeekBar) findViewById(R.id.sb_eraser_size);
        eraserSizeText = (TextView) findViewById(R.id.tv_eraser_size);
        redoButton = (TextView) findViewById(R.id.tv_redo1);
        undoButton = (TextView) findViewById(R.id.tv_undo1);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        magicSizeText = (TextView) findViewById(R.id.tv_magic_size);
        offsetLayout = (LinearLayout) findViewById(R.id.ll_offset);
        titleText = (TextView) findViewById(R.id.tv_title);

        Log.e(TAG, "initView");
        // mainLayout has no measured height yet during onCreate, and the image size depends on
        // that height, so the work waits for the first global layout pass.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            // Created here and dismissed by the setup runnable once the EraserView has been added,
            // if it is showing by then; since it is not cancelable, the user cannot close it early
            // with the back key.
            loadingDialog = AppState.createLoadingDialog(currentActivity);
            loadingDialog.setCancelable(false);
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // All setup sits inside this version check, so on versions below JELLY_BEAN
                    // the listener does nothing and stays registered; removeOnGlobalLayoutListener
                    // itself needs that API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener first makes the setup run only once; global layout
                        // fires again each time the tree is laid out, including after the
                        // EraserView is added below.
                        mainLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // The measured height is valid at this point because a layout pass has
                        // completed; it becomes the height of the editor area and the upper limit
                        // for the scaled image.
                        layoutHeight = mainLayout.getMeasuredHeight();
                        Log.e("TAG", "relative height view tree:==>" + layoutHeight);
                        Log.e("TAG", "isAlive baaar");
                        // With a cropfile extra the image is read from profile.png inside the
                        // directory named by that extra; without it, the else branch reads
                        // profile.png from the app's private imageDir directory.
                        if (getIntent().hasExtra("cropfile")) {
                            File currentFile = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                            // A missing file raises FileNotFoundException, which is an
                            // IOException, so it is caught here and only printed; decodeStream
                            // returns null for data it cannot decode, and the getHeight call below
                            // then runs on that value.
                            try {
                                FileInputStream in = new FileInputStream(currentFile);
                                editBitmap = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "bitmap height:===>" + editBitmap.getHeight());
                            Log.e("TAG", "bitmap width:===>" + editBitmap.getWidth());

                            // Converts 110 dp and 60 dp to pixels, with the cast dropping the
                            // fraction: at density 2.75 they become 302 and 165.
                            density = getResources().getDisplayMetrics().density;
                            bottomBarHeight = (int) (110 * density);
                            smallBarHeight = (int) (60 * density);

                            Log.e("TAG", "bottom bar height:==>" + bottomBar.getLayoutParams().height);
                            // Posting to mainLayout moves the build to a later message on the main
                            // thread, after this layout callback has returned.
                            mainLayout.post(new Runnable() {
                                @SuppressLint("LongLogTag")
                                @Override
                                public void run() {
                                    screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    screenHeight = layoutHeight;
                                    // The image height it would have if scaled to the full screen
                                    // width, using integer division: a 1200 x 800 image on a
                                    // screen 1080 pixels wide gives 1080 * 800 / 1200 = 720, and
                                    // an 800 x 1200 image gives 1620.
                                    int screenWidthToBmpHeight = (ScreenUtil.getScreenWidth() * editBitmap.getHeight()) / editBitmap.getWidth();
                                    if (screenWidthToBmpHeight <= layoutHeight)
                                    {
                                        // Bitmap scaled to the screen width fits in the available height
                                        AppState.scaledHeight = screenWidthToBmpHeight;
                                    }
                                    else
                                    {
                                        // Otherwise limit the bitmap height to the available height
                                        AppState.scaledHeight = layoutHeight;
                                    }

                                    // The width follows from the chosen height, keeping the aspect
                                    // ratio and rounding up. With layoutHeight 1500, a height of
                                    // 720 gives ceil(720 * 1200 / 800) = 1080; 1620 exceeds 1500,
                                    // so the height becomes 1500 and the width ceil(1500 * 800 /
                                    // 1200) = 1000.
                                    bitmapWidth = (int) Math.ceil(((float) AppState.scaledHeight * editBitmap.getWidth()) / editBitmap.getHeight());

                                    // editBitmap now holds the scaled copy, so later code and
                                    // other readers of the static field see the editor size rather
                                    // than the file size.
                                    editBitmap = Bitmap.createScaledBitmap(editBitmap, bitmapWidth, AppState.scaledHeight, true);

                                    // EraserView receives the scaled image size and the size of
                                    // the area it fills; its layout params match that area and
                                    // centre it in mainLayout.
                                    editorView = new EraserView(ImageEditorActivity1.this, editBitmap, bitmapWidth, AppState.scaledHeight, screenWidth, screenHeight);
                                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                    lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    editorView.setLayoutParams(lParams);
                                    mainLayout.addView(editorView);
                                    // The view starts in magic mode, with the magic seek bar shown
                                    // and the bottom bar hidden. This matches the first tab, which
                                    // is selected below before the tab listener exists, so the
                                    // listener does not set this state.
                                    editorView.setMode(EraserView.MODE_MAGIC);
                                    bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                                    bottomBar.setVisibility(View.GONE);
                                    magicSeekbarLayout.setVisibility(View.VISIBLE);

                                    // This starting value is overwritten from the offset seek bar
                                    // when the tabs and listeners are built below.
                                    editorView.setCircleSpace(20);

                                    // Setup has added the view by now, so the loading dialog can
                                    // go; the isShowing check skips the call when the dialog is
                                    // not on screen.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    Log.e("setBitmapHeightAndWidth isFromHomeAgain", "--> " + AppState.fromHomeAgain);
                                    // On a first build (fromHomeAgain false) the tabs and
                                    // listeners are created, unless onPause ran first, in which
                                    // case only the paused flag is cleared. With fromHomeAgain set
                                    // the tabs already exist, and the first tab is only
                                    // reselected.
                                    if (!AppState.fromHomeAgain) {
                                        try {
                                            if (!paused) {
                                                Log.e(TAG, "initViewAction");
                                                // Tabs are added in the order magic, eraser, repair,
                                                // zoom; onTabSelected switches on position, so this
                                                // order and the cases must change together.
                                                tab = tabLayout.newTab();
                                                tab.setText(getResources().getString(R.string.magic));
                                                tab.setIcon(R.mipmap.ic_magic);
                                                tabLayout.addTab(tab);
                                                tab.select();

                                                TabLayout.Tab eraserTab = tabLayout.newTab();
                                                eraserTab.setText(getResources().getString(R.string.Eraser));
                                                eraserTab.setIcon(R.mipmap.ic_tab_eraser);
                                                tabLayout.addTab(eraserTab);

                                                TabLayout.Tab repairTab = tabLayout.newTab();
                                                repairTab.setText(getResources().getString(R.string.Repair));
                                                repairTab.setIcon(R.mipmap.ic_tab_manual);
                                                tabLayout.addTab(repairTab);

                                                TabLayout.Tab zoomTab = tabLayout.newTab();
                                                zoomTab.setText(getResources().getString(R.string.Zoom));
                                                zoomTab.setIcon(R.mipmap.ic_tab_zoom);
                                                tabLayout.addTab(zoomTab);

                                                // Attached only after tab.select(), so the initial
                                                // selection above does not call it; a later call to
                                                // setOnTabSelectedListener replaces this listener.
                                                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                    @Override
                                                    public void onTabSelected(TabLayout.Tab tab) {
                                                        // Positions map to modes as 0 magic, 1 eraser (mode
                                                        // 0), 2 repair, 3 zoom; each case sets the editor
                                                        // mode and shows the matching controls.
                                                        switch (tab.getPosition()) {
                                                            case 0:
                                                                editorView.setMode(EraserView.MODE_MAGIC);
                                                                // Returning to magic sets the threshold back to 0;
                                                                // if the magic seek bar was above 0, this also
                                                                // triggers its listener once with threshold 0.
                                                                resetMagicThreshold();
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                                                                bottomBar.setVisibility(View.GONE);
                                                                magicSeekbarLayout.setVisibility(View.VISIBLE);
                                                                offsetLayout.setVisibility(View.INVISIBLE);
                                                                titleText.setVisibility(View.VISIBLE);
                                                                // The title is a literal string, while the tab
                                                                // labels come from string resources.
                                                                titleText.setText("Auto Erase");
                                                                break;
                                                            case 1:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                // The eraser tab uses the raw mode 0, which the
                                                                // offset listener, the restore code below and onStop
                                                                // also compare against.
                                                                editorView.setMode(0);
                                                                offsetLayout.setVisibility(View.VISIBLE);
                                                                titleText.setVisibility(View.GONE);
                                                                break;
                                                            case 2:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                editorView.setMode(EraserView.MODE_REPAIR);
                                                                offsetLayout.setVisibility(View.VISIBLE);
                                                                titleText.setVisibility(View.GONE);
                                                                break;
                                                            case 3:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                // Zoom hides the offset row but leaves the bottom
                                                                // bar, with the eraser size bar, visible.
                                                                editorView.setMode(EraserView.MODE_ZOOM);
                                                                offsetLayout.setVisibility(View.INVISIBLE);
                                                                titleText.setVisibility(View.VISIBLE);
                                                                titleText.setText("Zoom");
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void onTabUnselected(TabLayout.Tab tab) {
                                                    }

                                                    @Override
                                                    public void onTabReselected(TabLayout.Tab tab) {
                                                    }
                                                });
                                                // The label shows half the progress as two digits,
                                                // so progress 37 shows "18". The raw progress, not
                                                // the halved label value, reaches setCircleSpace,
                                                // and only in eraser (0) and repair modes.
                                                offsetSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                offsetValueText.setText(String.format("%02d", progress / 2));
                                                                if (editorView.getMode() == 0
                                                                        || (EraserView.MODE_REPAIR == editorView
                                                                        .getMode()))
                                                                    editorView.setCircleSpace(progress);
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // The label shows progress / 2 as two digits, so
                                                // progress 50 shows "25", while setEraseOffset
                                                // receives the full progress on every change,
                                                // whether it comes from the user or from code.
                                                eraserSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                                eraserSizeText.setText(String.format("%02d", progress / 2));
                                                                editorView.setEraseOffset(progress);
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // Runs one magic pass whenever the threshold
                                                // changes, including changes from
                                                // resetMagicThreshold. The label and threshold take
                                                // the raw progress, and the mask is then recomputed
                                                // against the base colour at the last touch point;
                                                // without a touch point the mask stays as it is, but
                                                // the view is still invalidated.
                                                magicSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                magicSizeText.setText(String.format("%02d", magicSeekBar.getProgress()));
                                                                editorView.setMagicThreshold(magicSeekBar.getProgress());

                                                                // These mask dimensions bound the touch check and
                                                                // also index basePixels and maskPixels, so both
                                                                // arrays need one entry per mask pixel in row-major
                                                                // order.
                                                                int width = editorView.maskBitmap.getWidth();
                                                                int height = editorView.maskBitmap.getHeight();

                                                                if (editorView.touchPoint != null) {
                                                                    // The current mask is copied into a fresh array,
                                                                    // edited there, and written back with a single
                                                                    // setPixels call at the end of the pass.
                                                                    int[] pixels = new int[editorView.maskBitmap.getWidth() * editorView.maskBitmap.getHeight()];
                                                                    editorView.maskBitmap.getPixels(pixels, 0, editorView.maskBitmap.getWidth(), 0, 0,
                                                                            editorView.maskBitmap.getWidth(), editorView.maskBitmap.getHeight());

                                                                    // The touch point is truncated to whole pixels and
                                                                    // used directly as a bitmap coordinate.
                                                                    int clickedX = (int) editorView.touchPoint.x;
                                                                    int clickedY = (int) editorView.touchPoint.y;

                                                                    // A touch outside the mask leaves it untouched, and
                                                                    // the check also keeps clickedX + clickedY * width
                                                                    // inside the arrays.
                                                                    if (clickedX < width
                                                                            && clickedX >= 0
                                                                            && clickedY < height
                                                                            && clickedY >= 0) {
                                                                        // The reference colour is read from basePixels at
                                                                        // the row-major index clickedX + clickedY * width,
                                                                        // so a touch at (10, 3) on a mask 100 pixels wide
                                                                        // reads index 310; only the red, green and blue
                                                                        // channels are used.
                                                                        int red = (editorView.basePixels[clickedX + clickedY
                                                                                * width] >> 16) & 0xff;
                                                                        int green = (editorView.basePixels[clickedX + clickedY
                                                                                * width] >> 8) & 0xff;
                                                                        int blue = editorView.basePixels[clickedX + clickedY
                                                                                * width] & 0xff;

                                                                        // Erase pixels close to the touched colour, restore those that no longer match
                                                                        int p, a1, r1, g1, b1, a2;
                                                                        // x walks rows (0 to height) and y walks columns (0
                                                                        // to width), so index = x * width + y uses the same
                                                                        // row-major order as the touch index.
                                                                        for (int x = 0; x < height; x++) {
                                                                            for (int y = 0; y < width; y++) {
                                                                                int index = x * width + y;
                                                                                // a1 is the current mask alpha and p the alpha at
                                                                                // the same index in editorView.maskPixels; a2, r1,
                                                                                // g1 and b1 come from the base image.
                                                                                a1 = (pixels[index] >> 24) & 0xff;
                                                                                a2 = (editorView.basePixels[index] >> 24) & 0xff;
                                                                                r1 = (editorView.basePixels[index] >> 16) & 0xff;
                                                                                g1 = (editorView.basePixels[index] >> 8) & 0xff;
                                                                                b1 = editorView.basePixels[index] & 0xff;

                                                                                p = (editorView.maskPixels[index] >> 24) & 0xff;

                                                                                // A pixel is cleared only while it is still visible
                                                                                // in the mask and each of its three channels differs
                                                                                // from the reference by strictly less than the
                                                                                // threshold. With reference (200, 100, 50) and
                                                                                // threshold 10, base (205, 95, 58) differs by 5, 5
                                                                                // and 8 and is cleared, while (215, 100, 50) differs
                                                                                // by 15 in red and stays. At threshold 0 nothing
                                                                                // matches, since a difference is never below 0.
                                                                                if (a1 > 0
                                                                                        && Math.abs(r1 - red) < editorView.magicThreshold
                                                                                        && Math.abs(g1 - green) < editorView.magicThreshold
                                                                                        && Math.abs(b1 - blue) < editorView.magicThreshold) {
                                                                                    pixels[index] = 0;
                                                                                } else {
                                                                                    // A pixel that is already cleared but still has
                                                                                    // alpha above 0 in maskPixels is restored when any
                                                                                    // channel differs by at least the threshold.
                                                                                    // Lowering the threshold therefore brings back
                                                                                    // pixels that a higher threshold had cleared, and at
                                                                                    // threshold 0 every such pixel qualifies.
                                                                                    if (p > 0 && a1 == 0) {

                                                                                        if (Math.abs(r1 - red) >= editorView.magicThreshold
                                                                                                || Math.abs(g1 - green) >= editorView.magicThreshold
                                                                                                || Math.abs(b1 - blue) >= editorView.magicThreshold) {
                                                                                            // The restored pixel is rebuilt from the base
                                                                                            // image's colour and alpha, not from the stored mask
                                                                                            // value.
                                                                                            pixels[index] = r1 << 16 | g1 << 8 | b1
                                                                                                    | a2 << 24;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        // The whole edited array replaces the mask in one
                                                                        // call; the row stride is the mask width.
                                                                        editorView.maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                                    }
                                                                }
                                                                // Called even when no pass ran, so the view redraws
                                                                // after every threshold change.
                                                                editorView.invalidate();
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // Picks a stored size by mode, using the keys that
                                                // onStop writes: eraser_size for mode 0 and
                                                // repair_size for repair.
                                                if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_size")
                                                        && editorView.getMode() == 0) {
                                                    eraserSeekBar
                                                            .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_size"));
                                                } else if (PrefUtils.contains(ImageEditorActivity1.this, "repair_size")
                                                        && editorView.getMode() == EraserView.MODE_REPAIR)
                                                    eraserSeekBar
                                                            .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "repair_size"));

                                                // Progress 50 gives a label of 25. setEraseOffset is
                                                // also called directly, because setProgress does not
                                                // notify the listener when the progress is already
                                                // at that value.
                                                eraserSeekBar.setProgress(50);
                                                editorView.setEraseOffset(eraserSeekBar.getProgress());
                                                eraserSizeText.setText("" + eraserSeekBar.getProgress() / 2);

                                                // eraser_offset is the raw offset progress saved by
                                                // onStop; without it, the bar keeps the progress
                                                // from its layout.
                                                if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_offset"))
                                                    offsetSeekBar.setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_offset"));

                                                Log.e("TAG", "msbOffset:==>" + offsetSeekBar.getProgress() / 2);

                                                // Passed directly because the offset listener
                                                // forwards the value only in eraser and repair
                                                // modes, and does not fire when the progress is
                                                // unchanged.
                                                editorView.setCircleSpace(offsetSeekBar.getProgress());
                                                offsetValueText.setText("" + offsetSeekBar.getProgress() / 2);

                                                // Only the offset and eraser bars are tinted; the
                                                // magic bar keeps the look from its layout.
                                                tintSeekBar(offsetSeekBar, getResources().getColor(R.color.seekColor));
                                                tintSeekBar(eraserSeekBar, getResources().getColor(R.color.seekColor));
                                            } else {
                                                // Because onPause ran before this runnable, no tabs
                                                // or listeners are built this time and the flag is
                                                // cleared.
                                                paused = false;
                                            }
                                        } catch (Exception e) {
                                            // Any exception during tab and listener setup is
                                            // printed and swallowed; the steps after the failing
                                            // one do not run, but the flags below are still
                                            // cleared.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The tabs were built on an earlier run, so only the first
                                        // tab is reselected.
                                        if (tabLayout != null && tab != null) {
                                            tab.select();
                                        }
                                    }
                                    // Both flags are cleared after every build, so the next
                                    // onResume does not rebuild unless other code sets
                                    // fromHomeAgain again.
                                    AppState.fromHomeAgain = false;
                                    AppState.adsPending = false;
                                }
                            });
                        } else {
                            // No cropfile extra: these are the same steps as the branch above, but
                            // profile.png is read from the directory that getDir returns for the
                            // name imageDir, which Android creates as app_imageDir under the app's
                            // data directory if it does not exist.
                            Log.e("hasExtra cropfile", "--> else");
                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                            File currentFile = new File(directory, "profile.png");
                            // As in the other branch, a failed read is only printed and editBitmap
                            // keeps its earlier value.
                            try {
                                FileInputStream in = new FileInputStream(currentFile);
                                editBitmap = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Same dp-to-pixel conversion as above: 110 dp and 60 dp, truncated to
                            // whole pixels.
                            density = getResources().getDisplayMetrics().density;
                            bottomBarHeight = (int) (110 * density);
                            smallBarHeight = (int) (60 * density);

                            Log.e("TAG", "bottom bar height:==>" + bottomBar.getLayoutParams().height);
                            // Deferred to a later main-thread message like the other branch, with
                            // layoutHeight already measured by the enclosing listener.
                            mainLayout.post(new Runnable() {
                                @SuppressLint("LongLogTag")
                                @Override
                                public void run() {
                                    screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    screenHeight = layoutHeight;

                                    // Integer division again: the image height at full screen
                                    // width, which is kept only if it fits in layoutHeight.
                                    int screenWidthToBmpHeight = (ScreenUtil.getScreenWidth() * editBitmap.getHeight()) / editBitmap.getWidth();
                                    if (screenWidthToBmpHeight <= layoutHeight)
                                    {
                                        // Bitmap scaled to the screen width fits in the available height
                                        AppState.scaledHeight = screenWidthToBmpHeight;
                                    }
                                    else
                                    {
                                        // Otherwise limit the bitmap height to the available height
                                        AppState.scaledHeight = layoutHeight;
                                    }
                                    // The width is rounded up from the chosen height so the aspect
                                    // ratio holds; a 1000 x 1000 image with a height of 999 gets a
                                    // width of ceil(999.0) = 999.
                                    bitmapWidth = (int) Math.ceil(((float) AppState.scaledHeight * editBitmap.getWidth()) / editBitmap.getHeight());

                                    editBitmap = Bitmap.createScaledBitmap(editBitmap, bitmapWidth, AppState.scaledHeight, true);

                                    // The same construction as in the cropfile branch: the scaled
                                    // image size plus the editor area size, centred in mainLayout.
                                    editorView = new EraserView(ImageEditorActivity1.this, editBitmap, bitmapWidth, AppState.scaledHeight, screenWidth, screenHeight);
                                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                    lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    editorView.setLayoutParams(lParams);
                                    mainLayout.addView(editorView);
                                    // The view again starts in magic mode with the magic controls
                                    // shown, before any tab listener exists.
                                    editorView.setMode(EraserView.MODE_MAGIC);
                                    bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                                    bottomBar.setVisibility(View.GONE);
                                    magicSeekbarLayout.setVisibility(View.VISIBLE);

                                    editorView.setCircleSpace(20);

                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    Log.e("setBitmapHeightAndWidth isFromHomeAgain", "--> " + AppState.fromHomeAgain);
                                    // Same decision as above: build the tabs on a first run unless
                                    // paused, otherwise reselect the stored first tab.
                                    if (!AppState.fromHomeAgain) {
                                        try {
                                            if (!paused) {
                                                Log.e(TAG, "initViewAction");
                                                // Tab order magic, eraser, repair, zoom, which the
                                                // position switch below depends on.
                                                tab = tabLayout.newTab();
                                                tab.setText(getResources().getString(R.string.magic));
                                                tab.setIcon(R.mipmap.ic_magic);
                                                tabLayout.addTab(tab);
                                                tab.select();

                                                TabLayout.Tab eraserTab = tabLayout.newTab();
                                                eraserTab.setText(getResources().getString(R.string.Eraser));
                                                eraserTab.setIcon(R.mipmap.ic_tab_eraser);
                                                tabLayout.addTab(eraserTab);

                                                TabLayout.Tab repairTab = tabLayout.newTab();
                                                repairTab.setText(getResources().getString(R.string.Repair));
                                                repairTab.setIcon(R.mipmap.ic_tab_manual);
                                                tabLayout.addTab(repairTab);

                                                TabLayout.Tab zoomTab = tabLayout.newTab();
                                                zoomTab.setText(getResources().getString(R.string.Zoom));
                                                zoomTab.setIcon(R.mipmap.ic_tab_zoom);
                                                tabLayout.addTab(zoomTab);

                                                // Set after the tabs and their first selection, so
                                                // it reacts only to later tab changes.
                                                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                    @Override
                                                    public void onTabSelected(TabLayout.Tab tab) {
                                                        switch (tab.getPosition()) {
                                                            case 0:
                                                                editorView.setMode(EraserView.MODE_MAGIC);
                                                                // Setting the threshold back to 0 can trigger a
                                                                // magic pass, which restores cleared pixels that
                                                                // still have alpha in maskPixels.
                                                                resetMagicThreshold();
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                                                                bottomBar.setVisibility(View.GONE);
                                                                magicSeekbarLayout.setVisibility(View.VISIBLE);
                                                                offsetLayout.setVisibility(View.INVISIBLE);
                                                                titleText.setVisibility(View.VISIBLE);
                                                                titleText.setText("Auto Erase");
                                                                break;
                                                            case 1:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                // Eraser mode is the raw value 0, matched by the
                                                                // offset listener and onStop.
                                                                editorView.setMode(0);
                                                                offsetLayout.setVisibility(View.VISIBLE);
                                                                titleText.setVisibility(View.GONE);
                                                                break;
                                                            case 2:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                editorView.setMode(EraserView.MODE_REPAIR);
                                                                offsetLayout.setVisibility(View.VISIBLE);
                                                                titleText.setVisibility(View.GONE);
                                                                break;
                                                            case 3:
                                                                bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                                bottomBar.setVisibility(View.VISIBLE);
                                                                magicSeekbarLayout.setVisibility(View.GONE);
                                                                editorView.setMode(EraserView.MODE_ZOOM);
                                                                offsetLayout.setVisibility(View.INVISIBLE);
                                                                titleText.setVisibility(View.VISIBLE);
                                                                titleText.setText("Zoom");
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void onTabUnselected(TabLayout.Tab tab) {
                                                    }

                                                    @Override
                                                    public void onTabReselected(TabLayout.Tab tab) {
                                                    }
                                                });
                                                // Two-digit label of progress / 2; setCircleSpace
                                                // receives the raw progress, and only in modes 0 and
                                                // repair.
                                                offsetSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                offsetValueText.setText(String.format("%02d", progress / 2));
                                                                if (editorView.getMode() == 0
                                                                        || (EraserView.MODE_REPAIR == editorView
                                                                        .getMode()))
                                                                    editorView.setCircleSpace(progress);
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // The label shows half the progress, while
                                                // setEraseOffset receives all of it.
                                                eraserSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                                eraserSizeText.setText(String.format("%02d", progress / 2));
                                                                editorView.setEraseOffset(progress);
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // Same magic pass as above: a threshold update
                                                // followed, when a touch point exists, by
                                                // recomputing the mask from the base colour at that
                                                // point.
                                                magicSeekBar
                                                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                magicSizeText.setText(String.format("%02d", magicSeekBar.getProgress()));
                                                                editorView.setMagicThreshold(magicSeekBar.getProgress());

                                                                int width = editorView.maskBitmap.getWidth();
                                                                int height = editorView.maskBitmap.getHeight();

                                                                if (editorView.touchPoint != null) {
                                                                    int[] pixels = new int[editorView.maskBitmap.getWidth() * editorView.maskBitmap.getHeight()];
                                                                    editorView.maskBitmap.getPixels(pixels, 0, editorView.maskBitmap.getWidth(), 0, 0,
                                                                            editorView.maskBitmap.getWidth(), editorView.maskBitmap.getHeight());

                                                                    // Truncated to whole pixels and used directly as
                                                                    // mask coordinates, as in the cropfile branch.
                                                                    int clickedX = (int) editorView.touchPoint.x;
                                                                    int clickedY = (int) editorView.touchPoint.y;

                                                                    if (clickedX < width
                                                                            && clickedX >= 0
                                                                            && clickedY < height
                                                                            && clickedY >= 0) {
                                                                        // Only the RGB channels of the touched base pixel
                                                                        // form the reference colour; its alpha is ignored.
                                                                        int red = (editorView.basePixels[clickedX + clickedY
                                                                                * width] >> 16) & 0xff;
                                                                        int green = (editorView.basePixels[clickedX + clickedY
                                                                                * width] >> 8) & 0xff;
                                                                        int blue = editorView.basePixels[clickedX + clickedY
                                                                                * width] & 0xff;

                                                                        // Erase pixels close to the touched colour, restore those that no longer match
                                                                        int p, a1, r1, g1, b1, a2;
                                                                        // The outer loop runs over rows and the inner loop
                                                                        // over columns; index = row * width + column.
                                                                        for (int x = 0; x < height; x++) {
                                                                            for (int y = 0; y < width; y++) {
                                                                                int index = x * width + y;
                                                                                a1 = (pixels[index] >> 24) & 0xff;
                                                                                a2 = (editorView.basePixels[index] >> 24) & 0xff;
                                                                                r1 = (editorView.basePixels[index] >> 16) & 0xff;
                                                                                g1 = (editorView.basePixels[index] >> 8) & 0xff;
                                                                                b1 = editorView.basePixels[index] & 0xff;

                                                                                p = (editorView.maskPixels[index] >> 24) & 0xff;

                                                                                // Cleared only if still visible and within the
                                                                                // threshold on all three channels, each difference
                                                                                // being strictly less than it.
                                                                                if (a1 > 0
                                                                                        && Math.abs(r1 - red) < editorView.magicThreshold
                                                                                        && Math.abs(g1 - green) < editorView.magicThreshold
                                                                                        && Math.abs(b1 - blue) < editorView.magicThreshold) {
                                                                                    pixels[index] = 0;
                                                                                } else {
                                                                                    // Restored only if currently cleared, still set in
                                                                                    // maskPixels, and outside the threshold on at least
                                                                                    // one channel.
                                                                                    if (p > 0 && a1 == 0) {

                                                                                        if (Math.abs(r1 - red) >= editorView.magicThreshold
                                                                                                || Math.abs(g1 - green) >= editorView.magicThreshold
                                                                                                || Math.abs(b1 - blue) >= editorView.magicThreshold) {
                                                                                            pixels[index] = r1 << 16 | g1 << 8 | b1
                                                                                                    | a2 << 24;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        // The edited copy goes back into the mask with the
                                                                        // mask width as stride.
                                                                        editorView.maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                                    }
                                                                }
                                                                editorView.invalidate();
                                                            }

                                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                                            }

                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        });
                                                // Stored sizes are looked up under the same keys and
                                                // mode tests that onStop uses.
                                                if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_size")
                                                        && editorView.getMode() == 0) {
                                                    eraserSeekBar
                                                            .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_size"));
                                                } else if (PrefUtils.contains(ImageEditorActivity1.this, "repair_size")
                                                        && editorView.getMode() == EraserView.MODE_REPAIR)
                                                    eraserSeekBar
                                                            .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "repair_size"));

                                                // Gives a label of 25; the explicit setEraseOffset
                                                // call covers the case where setProgress did not
                                                // change the value and the listener stayed silent.
                                                eraserSeekBar.setProgress(50);
                                                editorView.setEraseOffset(eraserSeekBar.getProgress());
                                                eraserSizeText.setText("" + eraserSeekBar.getProgress() / 2);

                                                // Restores the raw offset progress saved in onStop,
                                                // when one exists.
                                                if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_offset"))
                                                    offsetSeekBar.setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_offset"));

                                                Log.e("TAG", "msbOffset:==>" + offsetSeekBar.getProgress() / 2);

                                                // Pushed to the view directly, since the listener
                                                // may not forward it.
                                                editorView.setCircleSpace(offsetSeekBar.getProgress());
                                                offsetValueText.setText("" + offsetSeekBar.getProgress() / 2);

                                                // Both editing bars get the seekColor progress and
                                                // white secondary progress, background and thumb.
                                                tintSeekBar(offsetSeekBar, getResources().getColor(R.color.seekColor));
                                                tintSeekBar(eraserSeekBar, getResources().getColor(R.color.seekColor));
                                            } else {
                                                // onPause ran before this runnable, so setup is
                                                // skipped and the flag is reset.
                                                paused = false;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (tabLayout != null && tab != null) {
                                            tab.select();
                                        }
                                    }
                                    // Cleared whichever branch ran, including after a swallowed
                                    // exception.
                                    AppState.fromHomeAgain = false;
                                    AppState.adsPending = false;
                                }
                            });

                        }
                    }
                }
            });
        }

        // Requests an interstitial ad in advance so that completeEdit may be able to show one;
        // nothing is requested when MainApplication reports that one is already loaded.
        if (!MainApplication.getInstance().isAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

    }

    /**
     * Flips between the dark and light backgrounds of mainLayout and gives both background buttons
     * the matching top icon; any exception is printed and the toggle may be left half done.
     */
    public void changeBackground(View view) {
        try {
            if (isDarkBackground) {
                Log.e("TAG", "changeBackground if:==>");
                isDarkBackground = false;
                mainLayout.setBackgroundResource(R.drawable.bg_light_photo);
                bgButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_light, 0, 0);
                bgButtonAlt.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_light, 0, 0);
            } else {
                Log.e("TAG", "changeBackground else:==>");
                isDarkBackground = true;
                mainLayout.setBackgroundResource(R.drawable.bg_dark_photo);
                bgButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_dark, 0, 0);
                bgButtonAlt.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_dark, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves through onBackPressed, which opens MainActivity.
     */
    public void closeActivity(View view) {
        Log.e("TAG", "Image Editor close:==");
        onBackPressed();
    }

    /**
     * Combines the base image with the eraser mask into a new bitmap, stores it through AppState,
     * sets MainActivity to face mode and opens MainActivity, either at once or after an
     * interstitial ad is closed.
     */
    public void completeEdit(View view) {

        PrefUtils.put(this, "showface", "true");

        // The result has the base bitmap's size and ARGB_8888 format; the mask is drawn at the
        // same origin, so base and mask are expected to share one size.
        Bitmap resultBmp = Bitmap.createBitmap(editorView.baseBitmap.getWidth(), editorView.baseBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resultBmp);

        canvas.save();
        canvas.drawBitmap(editorView.baseBitmap, 0, 0, paint);
        // DST_IN keeps the base colour and multiplies its alpha by the mask alpha, ignoring the
        // mask's colours. A mask alpha of 0 makes the pixel transparent, 255 leaves it unchanged,
        // and 128 roughly halves its opacity.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(editorView.maskBitmap, 0, 0, paint);

        // These values are set before navigation, so MainActivity finds the face bitmap, the FACE
        // mode and the cleared selection flag when it starts.
        AppState.saveFaceBitmap(resultBmp);
        MainActivity.currentMode = MainActivity.Mode.FACE;
        AppState.faceSelected = false;

        Log.e("completeEdit", "completeEdit");
        // Without a loaded ad, MainActivity opens at once. Otherwise the ad is shown and the
        // navigation is placed in the ad listener.
        if (!MainApplication.getInstance().showInterstitialAd()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Navigation waits for the ad to close. onAdClosed clears the listener, drops the ad
            // and request, starts loading a new ad, and then opens MainActivity; the other two
            // callbacks only call super.
            MainApplication.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().adRequest = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    Intent intent = new Intent(ImageEditorActivity1.this, MainActivity.class);
                    startActivity(intent);
                }

                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    /**
     * Steps the mask back one history entry, mirroring the base image again when the entry being
     * left recorded a flip, and then refreshes the undo and redo buttons.
     */
    public void onClickUndo(View view) {
        Log.e("TAG", "onClickUndo");
        Log.d(EraserView.TAG, "Undo");

        // Called before any history change; its effect lives in EraserView.
        EraserView.refreshState();

        // Needs a non-empty history and an index above 0, so undo never moves before the first
        // stored entry.
        if (editorView.pixelHistory != null && editorView.pixelHistory.size() > 0 && editorView.historyIndex > 0) {
            editorView.historyIndex--;
            // flipHistory at historyIndex + 1 belongs to the entry being left. A horizontal mirror
            // undoes itself, so mirroring again reverses that flip; basePixels is refreshed so
            // later magic passes read the mirrored colours. Going from index 2 to 1 checks
            // flipHistory[2].
            if (editorView.flipHistory.get(editorView.historyIndex + 1)) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                editorView.baseBitmap = Bitmap.createBitmap(editorView.baseBitmap, 0, 0, editorView.baseBitmap.getWidth(),
                        editorView.baseBitmap.getHeight(), matrix, true);
                editorView.baseBitmap.getPixels(editorView.basePixels, 0, editorView.baseBitmap.getWidth(), 0, 0,
                        editorView.baseBitmap.getWidth(), editorView.baseBitmap.getHeight());
            }
            // The stored array for the new index replaces the mask, with pixelWidth as both stride
            // and width.
            int[] pixels = editorView.pixelHistory.get(editorView.historyIndex);
            editorView.maskBitmap.setPixels(pixels, 0, editorView.pixelWidth, 0, 0, editorView.pixelWidth, editorView.pixelHeight);
            editorView.invalidate();
        }

        // Same enabled and alpha rule as updateUndoButton, which runs again right after.
        if (editorView.canUndo()) {
            Log.e("TAG", "if");
            undoButton.setEnabled(true);
            undoButton.setAlpha(1f);
        } else {
            Log.e("TAG", "else");
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }

        updateUndoButton();
        updateRedoButton();
    }

    /**
     * Steps the mask forward one history entry, repeating the flip recorded for that entry, and
     * then refreshes both buttons.
     */
    public void onClickRedo(View view) {
        Log.e("TAG", "onClickRedo");
        Log.d(EraserView.TAG, "Redo");

        EraserView.refreshState();

        // The index must stay below size - 1, so redo stops at the newest entry.
        if (editorView.pixelHistory != null && editorView.pixelHistory.size() > 0 && editorView.historyIndex < editorView.pixelHistory.size() - 1) {
            editorView.historyIndex++;
            // The flag is read at the new index: going from 1 to 2 checks flipHistory[2], the same
            // entry that undo checks when going from 2 to 1, so undo and redo mirror the base the
            // same number of times.
            if (editorView.flipHistory.get(editorView.historyIndex)) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                editorView.baseBitmap = Bitmap.createBitmap(editorView.baseBitmap, 0, 0, editorView.baseBitmap.getWidth(),
                        editorView.baseBitmap.getHeight(), matrix, true);
                editorView.baseBitmap.getPixels(editorView.basePixels, 0, editorView.baseBitmap.getWidth(), 0, 0,
                        editorView.baseBitmap.getWidth(), editorView.baseBitmap.getHeight());
            }
            // As in undo, the mask takes the stored pixels for the current index.
            int[] pixels = editorView.pixelHistory.get(editorView.historyIndex);
            editorView.maskBitmap.setPixels(pixels, 0, editorView.pixelWidth, 0, 0, editorView.pixelWidth, editorView.pixelHeight);
            editorView.invalidate();
        }

        updateUndoButton();
        updateRedoButton();
    }

    /**
     * Enabled at full opacity when EraserView reports an undo step, otherwise disabled and drawn
     * at 0.3 alpha.
     */
    public final void updateUndoButton() {
        if (editorView.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            undoButton.setEnabled(true);
            undoButton.setAlpha(1f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    /**
     * Same rule for redo, driven by EraserView.canRedo.
     */
    public final void updateRedoButton() {
        if (editorView.canRedo()) {
            Log.e("TAG", "updateRedoButton if");
            redoButton.setEnabled(true);
            redoButton.setAlpha(1f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    /**
     * Setting the progress to 0 fires the magic listener only if the progress was above 0, which
     * runs a pass at threshold 0; the threshold is also set directly to cover the case where the
     * listener did not fire.
     */
    public final void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        editorView.setMagicThreshold(0);
    }

    /**
     * super is not called, so the default back handling does not run; this method only starts
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Required by Callback; nothing happens when it is called.
     */
    @Override
    public final void onFinished() {

    }

    /**
     * Saves the eraser bar under eraser_size in mode 0 or under repair_size in repair mode, and
     * saves the offset progress under eraser_offset, for the setup code to read on the next build.
     * Any other mode saves no size.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
        if (eraserSeekBar != null && editorView.getMode() == 0) {
            PrefUtils.put(this, "eraser_size", eraserSeekBar.getProgress());
        } else if (eraserSeekBar != null && editorView.getMode() == EraserView.MODE_REPAIR) {
            PrefUtils.put(this, "repair_size", eraserSeekBar.getProgress() / 2);

        }

        if (offsetSeekBar != null)
            PrefUtils.put(this, "eraser_offset", offsetSeekBar.getProgress());

        stopped = false;
    }

    @Override
    public void onDestroy() {
        stopped = false;
        super.onDestroy();
    }

    /**
     * Sets the flag that makes a setup runnable skip building tabs if it runs after this point.
     */
    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    /**
     * Requests an ad if none is loaded and, when AppState.fromHomeAgain is set, rebuilds the
     * editor from the cropfile image once mainLayout is about to draw.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!MainApplication.getInstance().isAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        if (AppState.fromHomeAgain) {
            // A pre-draw listener runs after mainLayout has been measured, so its height can be
            // read; it is removed first so the rebuild happens only once.
            mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Log.e("onPreDraw", "--> onPreDraw");

                    mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutHeight = mainLayout.getMeasuredHeight();
                    Log.e("before mainLayout", "--> " + mainLayout.getChildCount());
                    // Removes every child of mainLayout, including the previous EraserView, before
                    // a new one is added.
                    mainLayout.removeAllViews();
                    Log.e("after mainLayout", "--> " + mainLayout.getChildCount());
                    // The path comes only from the cropfile extra; this rebuild has no imageDir
                    // fallback.
                    File currentFile = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                    try {
                        FileInputStream in = new FileInputStream(currentFile);
                        editBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        Log.e("bitmap", "--> " + editBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Same 110 dp and 60 dp conversions as in onCreate.
                    density = getResources().getDisplayMetrics().density;
                    bottomBarHeight = (int) (110 * density);
                    smallBarHeight = (int) (60 * density);

                    Log.e("TAG", "bottom bar height:==>" + bottomBar.getLayoutParams().height);
                    // The build is posted to run after the current pre-draw callback, as in
                    // onCreate.
                    mainLayout.post(new Runnable() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void run() {
                            screenWidth = getResources().getDisplayMetrics().widthPixels;
                            screenHeight = layoutHeight;

                            // Height at full screen width; if it exceeds layoutHeight, the layout
                            // height is used instead.
                            int screenWidthToBmpHeight = (ScreenUtil.getScreenWidth() * editBitmap.getHeight()) / editBitmap.getWidth();
                            if (screenWidthToBmpHeight <= layoutHeight)
                            {
                                // Bitmap scaled to the screen width fits in the available height
                                AppState.scaledHeight = screenWidthToBmpHeight;
                            }
                            else
                            {
                                // Otherwise limit the bitmap height to the available height
                                AppState.scaledHeight = layoutHeight;
                            }
                            // The width is rounded up from the chosen height to keep the aspect
                            // ratio, exactly as in onCreate.
                            bitmapWidth = (int) Math.ceil(((float) AppState.scaledHeight * editBitmap.getWidth()) / editBitmap.getHeight());

                            editBitmap = Bitmap.createScaledBitmap(editBitmap, bitmapWidth, AppState.scaledHeight, true);

                            // A new EraserView replaces the removed one, so its earlier mask and
                            // history are not carried over by this code.
                            editorView = new EraserView(ImageEditorActivity1.this, editBitmap, bitmapWidth, AppState.scaledHeight, screenWidth, screenHeight);
                            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                            lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            editorView.setLayoutParams(lParams);
                            mainLayout.addView(editorView);
                            editorView.setMode(EraserView.MODE_MAGIC);
                            bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                            bottomBar.setVisibility(View.GONE);
                            magicSeekbarLayout.setVisibility(View.VISIBLE);

                            editorView.setCircleSpace(20);

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            Log.e("setBitmapHeightAndWidth isFromHomeAgain", "--> " + AppState.fromHomeAgain);
                            // fromHomeAgain is read again when the runnable runs; while it is
                            // still set, the existing tabs are kept and the stored first tab is
                            // reselected.
                            if (!AppState.fromHomeAgain) {
                                try {
                                    if (!paused) {
                                        Log.e(TAG, "initViewAction");
                                        // Builds the same four tabs in the same order as onCreate,
                                        // for the case where the flag was cleared in the meantime.
                                        tab = tabLayout.newTab();
                                        tab.setText(getResources().getString(R.string.magic));
                                        tab.setIcon(R.mipmap.ic_magic);
                                        tabLayout.addTab(tab);
                                        tab.select();

                                        TabLayout.Tab eraserTab = tabLayout.newTab();
                                        eraserTab.setText(getResources().getString(R.string.Eraser));
                                        eraserTab.setIcon(R.mipmap.ic_tab_eraser);
                                        tabLayout.addTab(eraserTab);

                                        TabLayout.Tab repairTab = tabLayout.newTab();
                                        repairTab.setText(getResources().getString(R.string.Repair));
                                        repairTab.setIcon(R.mipmap.ic_tab_manual);
                                        tabLayout.addTab(repairTab);

                                        TabLayout.Tab zoomTab = tabLayout.newTab();
                                        zoomTab.setText(getResources().getString(R.string.Zoom));
                                        zoomTab.setIcon(R.mipmap.ic_tab_zoom);
                                        tabLayout.addTab(zoomTab);

                                        // The position switch must stay in step with the order in
                                        // which the tabs are added.
                                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                switch (tab.getPosition()) {
                                                    case 0:
                                                        editorView.setMode(EraserView.MODE_MAGIC);
                                                        resetMagicThreshold();
                                                        bottomSeekbarLabel.setText(getResources().getString(R.string.Magic_Size));
                                                        bottomBar.setVisibility(View.GONE);
                                                        magicSeekbarLayout.setVisibility(View.VISIBLE);
                                                        offsetLayout.setVisibility(View.INVISIBLE);
                                                        titleText.setVisibility(View.VISIBLE);
                                                        titleText.setText("Auto Erase");
                                                        break;
                                                    case 1:
                                                        bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                        bottomBar.setVisibility(View.VISIBLE);
                                                        magicSeekbarLayout.setVisibility(View.GONE);
                                                        editorView.setMode(0);
                                                        offsetLayout.setVisibility(View.VISIBLE);
                                                        titleText.setVisibility(View.GONE);
                                                        break;
                                                    case 2:
                                                        bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                        bottomBar.setVisibility(View.VISIBLE);
                                                        magicSeekbarLayout.setVisibility(View.GONE);
                                                        editorView.setMode(EraserView.MODE_REPAIR);
                                                        offsetLayout.setVisibility(View.VISIBLE);
                                                        titleText.setVisibility(View.GONE);
                                                        break;
                                                    case 3:
                                                        bottomSeekbarLabel.setText(getResources().getString(R.string.Eraser_Size));
                                                        bottomBar.setVisibility(View.VISIBLE);
                                                        magicSeekbarLayout.setVisibility(View.GONE);
                                                        editorView.setMode(EraserView.MODE_ZOOM);
                                                        offsetLayout.setVisibility(View.INVISIBLE);
                                                        titleText.setVisibility(View.VISIBLE);
                                                        titleText.setText("Zoom");
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {
                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {
                                            }
                                        });
                                        // The offset value reaches setCircleSpace only in eraser
                                        // and repair modes.
                                        offsetSeekBar
                                                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                        offsetValueText.setText(String.format("%02d", progress / 2));
                                                        if (editorView.getMode() == 0
                                                                || (EraserView.MODE_REPAIR == editorView
                                                                .getMode()))
                                                            editorView.setCircleSpace(progress);
                                                    }

                                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                                    }

                                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                                    }
                                                });
                                        // The eraser bar passes its full progress to
                                        // setEraseOffset and shows half of it.
                                        eraserSeekBar
                                                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                        eraserSizeText.setText(String.format("%02d", progress / 2));
                                                        editorView.setEraseOffset(progress);
                                                    }

                                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                                    }

                                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                                    }
                                                });
                                        // Each threshold change recomputes the mask against the
                                        // last touched base colour.
                                        magicSeekBar
                                                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                        magicSizeText.setText(String.format("%02d", magicSeekBar.getProgress()));
                                                        editorView.setMagicThreshold(magicSeekBar.getProgress());

                                                        int width = editorView.maskBitmap.getWidth();
                                                        int height = editorView.maskBitmap.getHeight();

                                                        if (editorView.touchPoint != null) {
                                                            int[] pixels = new int[editorView.maskBitmap.getWidth() * editorView.maskBitmap.getHeight()];
                                                            editorView.maskBitmap.getPixels(pixels, 0, editorView.maskBitmap.getWidth(), 0, 0,
                                                                    editorView.maskBitmap.getWidth(), editorView.maskBitmap.getHeight());

                                                            int clickedX = (int) editorView.touchPoint.x;
                                                            int clickedY = (int) editorView.touchPoint.y;

                                                            if (clickedX < width
                                                                    && clickedX >= 0
                                                                    && clickedY < height
                                                                    && clickedY >= 0) {
                                                                int red = (editorView.basePixels[clickedX + clickedY
                                                                        * width] >> 16) & 0xff;
                                                                int green = (editorView.basePixels[clickedX + clickedY
                                                                        * width] >> 8) & 0xff;
                                                                int blue = editorView.basePixels[clickedX + clickedY
                                                                        * width] & 0xff;

                                                                // Erase pixels close to the touched colour, restore those that no longer match
                                                                int p, a1, r1, g1, b1, a2;
                                                                // Rows in the outer loop and columns in the inner
                                                                // loop, matching the row-major arrays.
                                                                for (int x = 0; x < height; x++) {
                                                                    for (int y = 0; y < width; y++) {
                                                                        int index = x * width + y;
                                                                        a1 = (pixels[index] >> 24) & 0xff;
                                                                        a2 = (editorView.basePixels[index] >> 24) & 0xff;
                                                                        r1 = (editorView.basePixels[index] >> 16) & 0xff;
                                                                        g1 = (editorView.basePixels[index] >> 8) & 0xff;
                                                                        b1 = editorView.basePixels[index] & 0xff;

                                                                        p = (editorView.maskPixels[index] >> 24) & 0xff;

                                                                        // Clears visible pixels whose colour lies within the
                                                                        // threshold on all channels.
                                                                        if (a1 > 0
                                                                                && Math.abs(r1 - red) < editorView.magicThreshold
                                                                                && Math.abs(g1 - green) < editorView.magicThreshold
                                                                                && Math.abs(b1 - blue) < editorView.magicThreshold) {
                                                                            pixels[index] = 0;
                                                                        } else {
                                                                            // Restores cleared pixels that still have alpha in
                                                                            // maskPixels and fall outside the threshold.
                                                                            if (p > 0 && a1 == 0) {

                                                                                if (Math.abs(r1 - red) >= editorView.magicThreshold
                                                                                        || Math.abs(g1 - green) >= editorView.magicThreshold
                                                                                        || Math.abs(b1 - blue) >= editorView.magicThreshold) {
                                                                                    pixels[index] = r1 << 16 | g1 << 8 | b1
                                                                                            | a2 << 24;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                editorView.maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                            }
                                                        }
                                                        editorView.invalidate();
                                                    }

                                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                                    }

                                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                                    }
                                                });
                                        // Uses the same keys and mode tests as the other setup
                                        // runs.
                                        if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_size")
                                                && editorView.getMode() == 0) {
                                            eraserSeekBar
                                                    .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_size"));
                                        } else if (PrefUtils.contains(ImageEditorActivity1.this, "repair_size")
                                                && editorView.getMode() == EraserView.MODE_REPAIR)
                                            eraserSeekBar
                                                    .setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "repair_size"));

                                        // The explicit setEraseOffset call covers an unchanged
                                        // progress, for which the listener does not fire.
                                        eraserSeekBar.setProgress(50);
                                        editorView.setEraseOffset(eraserSeekBar.getProgress());
                                        eraserSizeText.setText("" + eraserSeekBar.getProgress() / 2);

                                        if (PrefUtils.contains(ImageEditorActivity1.this, "eraser_offset"))
                                            offsetSeekBar.setProgress(PrefUtils.getInt(ImageEditorActivity1.this, "eraser_offset"));

                                        Log.e("TAG", "msbOffset:==>" + offsetSeekBar.getProgress() / 2);

                                        // The stored offset goes to the view directly.
                                        editorView.setCircleSpace(offsetSeekBar.getProgress());
                                        offsetValueText.setText("" + offsetSeekBar.getProgress() / 2);

                                        tintSeekBar(offsetSeekBar, getResources().getColor(R.color.seekColor));
                                        tintSeekBar(eraserSeekBar, getResources().getColor(R.color.seekColor));
                                    } else {
                                        // A pause before this runnable skips setup and clears the
                                        // flag.
                                        paused = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (tabLayout != null && tab != null) {
                                    tab.select();
                                }
                            }
                            // Cleared so a later onResume does not rebuild again unless the flag
                            // is set anew.
                            AppState.fromHomeAgain = false;
                            AppState.adsPending = false;
                        }
                    });
                    // Returning true lets the current draw go ahead; the rebuild itself runs later
                    // from the posted runnable.
                    return true;
                }
            });
        }
    }
}
