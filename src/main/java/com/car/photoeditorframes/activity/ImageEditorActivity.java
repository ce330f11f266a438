/*
 * Hosts a PaintView over a bitmap read from a "profile.png" file and lets the user remove or
 * restore its pixels through four tabs: auto (magic) erase, manual erase, repair and zoom.
 * Selecting a tab sets the view's mode and zoom flag and swaps which control rows are visible. The
 * seek bars feed brush size, brush offset and a colour threshold into the view. Eraser size,
 * repair size and offset are stored through PrefUtils so they carry over between sessions.
 * completeEdit hands the transparent result to AppState and reopens MainActivity in face mode.
 */
package com.car.photoeditorframes.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.callbacks.Callback;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.PrefUtils;
import com.car.photoeditorframes.widget.PaintView;

import java.io.File;
import java.io.FileInputStream;

public class ImageEditorActivity extends AppCompatActivity implements Callback {
    private static final String LOG_TAG = "ImageEditorActivity";

    /**
     * Static, so the last decoded source bitmap is reachable from every instance; onCreate
     * overwrites it on each load.
     */
    public static Bitmap sharedBitmap;
    public PaintView drawingView;
    public SeekBar magicSeekBar;
    LinearLayout bottomBarLayout;
    RelativeLayout magicSeekBarLayout;
    TextView magicSizeText;
    TextView seekBarLabel;
    TextView offsetValueText;
    TextView eraserSizeText;
    /**
     * Set true in onResume and false in onStop and onDestroy.
     */
    boolean isResumed;
    LinearLayout offsetLayout;
    TextView titleText;
    /**
     * changeBackground flips this flag and swaps the button's top icon to match.
     */
    boolean lightBackground = true;
    private TextView redoButton;
    private TextView undoButton;
    private SeekBar offsetSeekBar;
    private SeekBar eraserSizeSeekBar;
    private TabLayout tabLayout;
    private TextView backgroundTextView;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void tintSeekBar(SeekBar seekBar, int color) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryLayer = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backgroundLayer = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumb = seekBar.getThumb();
        progressLayer.setColorFilter(color, mode);
        secondaryLayer.setColorFilter(Color.WHITE, mode);
        backgroundLayer.setColorFilter(Color.WHITE, mode);
        thumb.setColorFilter(Color.WHITE, mode);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, progressLayer);
        layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryLayer);
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundLayer);
    }

    @Override
    public final void onFinished() {
        if (drawingView != null) {
            if (drawingView.getRedoCount() > 0) {
                redoButton.setAlpha(1.0f);
            } else {
                redoButton.setAlpha(0.4f);
            }
            if (drawingView.getUndoCount() > 0) {
                undoButton.setAlpha(1.0f);
            } else {
                undoButton.setAlpha(0.4f);
            }
        }
    }

    /**
     * Has the View-parameter signature an android:onClick handler needs. Only the flag and the
     * button's icon change here; each press shows the icon for the other choice.
     */
    public void changeBackground(View view) {
        try {
            if (lightBackground) {
                lightBackground = false;
                backgroundTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_light, 0, 0);
            } else {
                lightBackground = true;
                backgroundTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_dark, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes through onBackPressed, which opens MainActivity rather than simply finishing.
     */
    public void closeActivity(View view) {
        Log.e("TAG", "Image Editor close:==");
        onBackPressed();
    }

    /**
     * Sets the "showface" preference, stores the view's transparent bitmap in AppState, switches
     * MainActivity to FACE mode and clears the pending flag, in that order, before launching
     * MainActivity. Nothing happens if the view was never created. This activity is not finished
     * here.
     */
    public void completeEdit(View view) {
        if (drawingView != null) {
            PrefUtils.put(this, "showface", "true");
            AppState.saveFaceBitmap(drawingView.getBitmapTransparent());
            MainActivity.currentMode = MainActivity.Mode.FACE;
            AppState.faceEditPending = false;
            Log.e("TAG", "if save");
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Copies the saved size for the current mode into the size bar: mode 1 reads "eraser_size" and
     * mode 0 reads "repair_size". Any other mode, or a missing key, leaves the bar unchanged. When
     * the value differs, setProgress fires the size listener, which pushes the size to the view
     * and writes it back.
     */
    public final void syncEraserSize() {
        if (PrefUtils.contains(this, "eraser_size") && drawingView.getMode() == 1) {
            eraserSizeSeekBar.setProgress(PrefUtils.getInt(this, "eraser_size"));
        } else if (PrefUtils.contains(this, "repair_size") && drawingView.getMode() == 0) {
            eraserSizeSeekBar.setProgress(PrefUtils.getInt(this, "repair_size"));
        }
    }

    /**
     * Replaces the default back behaviour; neither super nor finish is called, so back always
     * opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Redo pops the most recently undone path and appends it to the drawn paths, giving
     * last-in-first-out order. It does nothing when the undone stack is empty.
     */
    public void onClickRedo(View view) {
        if (drawingView.undonePaths.size() > 0) {
            drawingView.paths.add(drawingView.undonePaths.remove(drawingView.undonePaths.size() - 1));
            drawingView.invalidate();
        }
    }

    /**
     * Mirror of redo: the newest drawn path moves onto the undone stack, then the view redraws
     * without it.
     */
    public void onClickUndo(View view) {
        if (drawingView.paths.size() > 0) {
            drawingView.undonePaths.add(drawingView.paths.remove(drawingView.paths.size() - 1));
            drawingView.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_editor1);
        backgroundTextView = (TextView) findViewById(R.id.tv_bg_img);
        this.tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.sb_offset);
        this.offsetValueText = (TextView) findViewById(R.id.tv_offset);
        this.eraserSizeSeekBar = (SeekBar) findViewById(R.id.sb_eraser_size);
        this.eraserSizeText = (TextView) findViewById(R.id.tv_eraser_size);
        this.redoButton = (TextView) findViewById(R.id.tv_redo1);
        this.undoButton = (TextView) findViewById(R.id.tv_undo1);
        this.magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
        this.magicSizeText = (TextView) findViewById(R.id.tv_magic_size);
        this.offsetLayout = (LinearLayout) findViewById(R.id.ll_offset);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.magicSeekBarLayout = (RelativeLayout) findViewById(R.id.rl_magic_seekbar);
        this.seekBarLabel = (TextView) findViewById(R.id.tv_btm_Seekbar);
        this.magicSizeText = (TextView) findViewById(R.id.tv_magic_size);
        this.bottomBarLayout = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        // The drawing view is built in code and added to mainLayout. It must exist before the
        // listeners below, which all dereference it.
        this.drawingView = new PaintView(this);
        this.drawingView.setOnDrawChangedListener(this);
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(this.drawingView);
        // Any failure in this block, such as a missing or unreadable profile.png, is printed and
        // swallowed, so the screen can open without a loaded image or without some listeners.
        try {
            TabLayout.Tab magicTab = this.tabLayout.newTab();
            magicTab.setText(getResources().getString(R.string.magic));
            magicTab.setIcon(R.mipmap.ic_magic);
            this.tabLayout.addTab(magicTab);
            // The tab listener is attached later, so these select() calls only move the highlight;
            // the Eraser tab ends up highlighted without running the switch below.
            magicTab.select();
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(getResources().getString(R.string.Eraser));
            tab.setIcon(R.mipmap.ic_tab_eraser);
            this.tabLayout.addTab(tab);
            tab.select();
            tab = this.tabLayout.newTab();
            tab.setText(getResources().getString(R.string.Repair));
            tab.setIcon(R.mipmap.ic_tab_manual);
            this.tabLayout.addTab(tab);
            tab = this.tabLayout.newTab();
            tab.setText(getResources().getString(R.string.Zoom));
            tab.setIcon(R.mipmap.ic_tab_zoom);
            this.tabLayout.addTab(tab);
            this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public final void onTabSelected(TabLayout.Tab selectedTab) {
                    // Positions follow the order the tabs were added: 0 magic, 1 eraser, 2 repair,
                    // 3 zoom. The view mode values are 2 for magic, 1 for erase and 0 for repair.
                    switch (selectedTab.getPosition()) {
                        case 0:
                            ImageEditorActivity.this.drawingView.setEnabled(true);
                            ImageEditorActivity.this.drawingView.setZoom(false);
                            ImageEditorActivity.this.drawingView.setMode(2);
                            ImageEditorActivity.this.seekBarLabel.setText(ImageEditorActivity.this.getResources().getString(R.string.Magic_Size));
                            ImageEditorActivity.this.bottomBarLayout.setVisibility(View.GONE);
                            ImageEditorActivity.this.magicSeekBarLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.offsetLayout.setVisibility(View.INVISIBLE);
                            ImageEditorActivity.this.titleText.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.titleText.setText("Auto Erase");
                            return;
                        case 1:
                            ImageEditorActivity.this.drawingView.setEnabled(true);
                            ImageEditorActivity.this.drawingView.setZoom(false);
                            ImageEditorActivity.this.drawingView.setMode(1);
                            // Reloads the stored eraser size now that the mode is 1.
                            ImageEditorActivity.this.syncEraserSize();
                            ImageEditorActivity.this.seekBarLabel.setText(ImageEditorActivity.this.getResources().getString(R.string.Eraser_Size));
                            ImageEditorActivity.this.bottomBarLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.magicSeekBarLayout.setVisibility(View.GONE);
                            ImageEditorActivity.this.offsetLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.titleText.setVisibility(View.GONE);
                            return;
                        case 2:
                            ImageEditorActivity.this.drawingView.setEnabled(true);
                            ImageEditorActivity.this.drawingView.setZoom(false);
                            ImageEditorActivity.this.drawingView.setMode(0);
                            // Same as the eraser case but with mode 0, so syncEraserSize picks up
                            // the stored repair size.
                            ImageEditorActivity.this.syncEraserSize();
                            ImageEditorActivity.this.seekBarLabel.setText(ImageEditorActivity.this.getResources().getString(R.string.Eraser_Size));
                            ImageEditorActivity.this.bottomBarLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.magicSeekBarLayout.setVisibility(View.GONE);
                            ImageEditorActivity.this.offsetLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.titleText.setVisibility(View.GONE);
                            return;
                        case 3:
                            // Zoom disables drawing but leaves the mode unchanged, so the size bar
                            // still writes to whichever of eraser or repair was last active.
                            ImageEditorActivity.this.drawingView.setEnabled(false);
                            ImageEditorActivity.this.drawingView.setZoom(true);
                            ImageEditorActivity.this.drawingView.invalidate();
                            ImageEditorActivity.this.seekBarLabel.setText(ImageEditorActivity.this.getResources().getString(R.string.Eraser_Size));
                            ImageEditorActivity.this.bottomBarLayout.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.magicSeekBarLayout.setVisibility(View.GONE);
                            ImageEditorActivity.this.offsetLayout.setVisibility(View.INVISIBLE);
                            ImageEditorActivity.this.titleText.setVisibility(View.VISIBLE);
                            ImageEditorActivity.this.titleText.setText("Zoom");
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public final void onTabUnselected(TabLayout.Tab unselectedTab) {
                }

                @Override
                public final void onTabReselected(TabLayout.Tab reselectedTab) {
                }
            });
            this.offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label shows half the raw value while the view receives the full value;
                    // for example, progress 40 shows "20" and calls setCircleSpace(40). The value
                    // is only persisted in onStop.
                    ImageEditorActivity.this.offsetValueText.setText(progress / 2 + "");
                    ImageEditorActivity.this.drawingView.setCircleSpace(progress);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Zero-pads to two digits, so a threshold of 7 displays as "07".
                    magicSizeText.setText(String.format("%02d", seekBar.getProgress()));
                    drawingView.setMagicThreshold(seekBar.getProgress());
                    // The threshold is per channel against the colour under magicPoint. A visible
                    // pixel is cleared when every channel differs by less than the threshold. A
                    // cleared pixel is restored from backgroundPixels when magicPixels is opaque
                    // there and any channel differs by at least the threshold. So moving the bar
                    // either way both grows and shrinks the erased area. Example: target
                    // (100,100,100), threshold 20. Source (110,95,105) differs by 10, 5 and 5, so
                    // it is cleared. Source (130,100,100) differs by 30 in red, so it stays, or
                    // comes back if it was cleared earlier.
                    if (drawingView.getMode() == 2) {
                        // Erase pixels whose colour is close to the colour at the magic point
                        int width = drawingView.bitmap.getWidth();
                        int height = drawingView.bitmap.getHeight();
                        if (drawingView.magicPoint != null) {
                            // backgroundPixels and magicPixels are indexed as row*width+column of
                            // the current bitmap, so they must hold at least width*height entries
                            // in the same layout.
                            int[] pixels = new int[(drawingView.bitmap.getWidth() * drawingView.bitmap.getHeight())];
                            drawingView.bitmap.getPixels(pixels, 0, drawingView.bitmap.getWidth(), 0, 0, drawingView.bitmap.getWidth(), drawingView.bitmap.getHeight());
                            int pointX = (int) drawingView.magicPoint.x;
                            int pointY = (int) drawingView.magicPoint.y;
                            // A magic point outside the bitmap, or a null one, leaves the pixels
                            // untouched; only the threshold is updated.
                            if (pointX < width && pointX >= 0 && pointY < height && pointY >= 0) {
                                int targetRed = Color.red(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                int targetGreen = Color.green(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                int targetBlue = Color.blue(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                for (int row = 0; row < height; row++) {
                                    for (int column = 0; column < width; column++) {
                                        int index = (row * width) + column;
                                        int currentAlpha = (pixels[index] >> 24) & 255;
                                        int sourceAlpha = (drawingView.backgroundPixels[index] >> 24) & 255;
                                        int sourceRed = (drawingView.backgroundPixels[index] >> 16) & 255;
                                        int sourceGreen = (drawingView.backgroundPixels[index] >> 8) & 255;
                                        int sourceBlue = drawingView.backgroundPixels[index] & 255;
                                        int magicAlpha = (drawingView.magicPixels[index] >> 24) & 255;
                                        if (currentAlpha <= 0 || Math.abs(sourceRed - targetRed) >= drawingView.magicThreshold || Math.abs(sourceGreen - targetGreen) >= drawingView.magicThreshold || Math.abs(sourceBlue - targetBlue) >= drawingView.magicThreshold) {
                                            if (magicAlpha > 0 && currentAlpha == 0 && (Math.abs(sourceRed - targetRed) >= drawingView.magicThreshold || Math.abs(sourceGreen - targetGreen) >= drawingView.magicThreshold || Math.abs(sourceBlue - targetBlue) >= drawingView.magicThreshold)) {
                                                pixels[index] = sourceAlpha << 24 | sourceRed << 16 | sourceGreen << 8 | sourceBlue;
                                            }
                                        } else {
                                            pixels[index] = 0;
                                        }
                                    }
                                }
                                drawingView.bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                            }
                        }
                    } else if (drawingView.getMode() == PaintView.magicMode) {
                        Log.e("TAG", "magicRestoreBitmap");
                        int width = drawingView.bitmap.getWidth();
                        int height = drawingView.bitmap.getHeight();
                        if (drawingView.magicPoint != null) {
                            int[] pixels = new int[(drawingView.bitmap.getWidth() * drawingView.bitmap.getHeight())];
                            drawingView.bitmap.getPixels(pixels, 0, drawingView.bitmap.getWidth(), 0, 0, drawingView.bitmap.getWidth(), drawingView.bitmap.getHeight());
                            int pointX = (int) drawingView.magicPoint.x;
                            int pointY = (int) drawingView.magicPoint.y;
                            if (pointX < width && pointX >= 0 && pointY < height && pointY >= 0) {
                                int targetRed = Color.red(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                int targetGreen = Color.green(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                int targetBlue = Color.blue(drawingView.backgroundPixels[(pointY * width) + pointX]);
                                for (int row = 0; row < height; row++) {
                                    for (int column = 0; column < width; column++) {
                                        int index = (row * width) + column;
                                        int currentAlpha = (pixels[index] >> 24) & 255;
                                        int magicAlpha = (drawingView.magicPixels[index] >> 24) & 255;
                                        if (currentAlpha == 0) {
                                            int sourceAlpha = (drawingView.backgroundPixels[index] >> 24) & 255;
                                            int sourceRed = (drawingView.backgroundPixels[index] >> 16) & 255;
                                            int sourceGreen = (drawingView.backgroundPixels[index] >> 8) & 255;
                                            int sourceBlue = drawingView.backgroundPixels[index] & 255;
                                            if (Math.abs(sourceRed - targetRed) < drawingView.magicThreshold && Math.abs(sourceGreen - targetGreen) < drawingView.magicThreshold && Math.abs(sourceBlue - targetBlue) < drawingView.magicThreshold) {
                                                pixels[index] = sourceRed << 16 | sourceAlpha << 24 | sourceGreen << 8 | sourceBlue;
                                            }
                                        } else if (currentAlpha > 0 && magicAlpha == 0) {
                                            int sourceRed = (drawingView.backgroundPixels[index] >> 16) & 255;
                                            int sourceGreen = (drawingView.backgroundPixels[index] >> 8) & 255;
                                            int sourceBlue = drawingView.backgroundPixels[index] & 255;
                                            if (Math.abs(sourceRed - targetRed) >= drawingView.magicThreshold || Math.abs(sourceGreen - targetGreen) >= drawingView.magicThreshold || Math.abs(sourceBlue - targetBlue) >= drawingView.magicThreshold) {
                                                pixels[index] = 0;
                                            }
                                        }
                                    }
                                }
                                drawingView.bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                            }
                        }
                    }
                    // Redraws in every mode, so the new threshold is applied even when no pixels
                    // were rewritten.
                    ImageEditorActivity.this.drawingView.invalidate();
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.eraserSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Shows half the raw size, so progress 50 shows "25". Mode 1 stores the value
                    // as eraser size; every other mode, magic included, treats it as repair size
                    // and stores it under "repair_size".
                    eraserSizeText.setText((progress / 2) + "");
                    if (1 == drawingView.getMode()) {
                        drawingView.setSize(progress, 1);
                        PrefUtils.put(ImageEditorActivity.this, "eraser_size", progress);
                        return;
                    }
                    drawingView.setSize(progress, 0);
                    PrefUtils.put(ImageEditorActivity.this, "repair_size", progress);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            File file;
            // Both branches load "profile.png": from the directory named by the "cropfile" extra
            // if present, otherwise from the app-private "imageDir" directory. The decoded bitmap
            // becomes the view's background and the shared static copy.
            if (getIntent().hasExtra("cropfile")) {
                file = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                FileInputStream in = new FileInputStream(file);
                sharedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                this.drawingView.setBackgroundBitmap(sharedBitmap);
            } else {
                file = new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), "profile.png");
                FileInputStream in = new FileInputStream(file);
                sharedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                this.drawingView.setBackgroundBitmap(sharedBitmap);
            }
            // Starts at 50 and sets the eraser size explicitly. syncEraserSize then replaces it
            // with any saved value for the current mode, and the label is written after that so it
            // shows the final value.
            this.eraserSizeSeekBar.setProgress(50);
            this.drawingView.setSize(this.eraserSizeSeekBar.getProgress(), 1);
            this.drawingView.setCircleSpace(this.offsetSeekBar.getProgress());
            syncEraserSize();
            this.eraserSizeText.setText((this.eraserSizeSeekBar.getProgress() / 2) + "");
            // The saved offset is applied after setCircleSpace has already run with the default.
            // The view gets the restored value through the offset listener only when the progress
            // actually changes.
            if (PrefUtils.contains(this, "eraser_offset")) {
                this.offsetSeekBar.setProgress(PrefUtils.getInt(this, "eraser_offset"));
            }
            this.offsetValueText.setText((this.offsetSeekBar.getProgress() / 2) + "");
            tintSeekBar(this.offsetSeekBar, getResources().getColor(R.color.seekColor));
            tintSeekBar(this.eraserSizeSeekBar, getResources().getColor(R.color.seekColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        Log.e("Start onResume", "Called");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.eraserSizeSeekBar == null || this.drawingView.getMode() != 1) {
            if (this.eraserSizeSeekBar != null && this.drawingView.getMode() == 0) {
                PrefUtils.put(this, "repair_size", this.eraserSizeSeekBar.getProgress());
            }
        } else {
            PrefUtils.put(this, "eraser_size", this.eraserSizeSeekBar.getProgress());
        }
        if (this.offsetSeekBar != null) {
            PrefUtils.put(this, "eraser_offset", this.offsetSeekBar.getProgress());
        }
        this.isResumed = false;
    }
}
