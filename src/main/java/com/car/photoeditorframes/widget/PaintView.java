/*
 * Provides a touch-driven drawing surface over a photo. onSizeChanged creates a view-sized ARGB
 * bitmap and centres the scaled background photo on it. onDraw paints that bitmap, then every
 * committed stroke in paths, then the stroke in progress and the cursor markers. onTouch builds
 * each stroke as a smoothed Path drawn circleSpace pixels above the finger; on release it stores
 * the Path with a copy of the eraser paint (CLEAR mode) or of the repair paint (a shader over the
 * bitmap). Mode 0 is repair and mode 1 is erase; modes 2 and magicMode also snapshot pixels and
 * reset the hosting ImageEditorActivity's threshold controls.
 */
package com.car.photoeditorframes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.activity.ImageEditorActivity;
import com.car.photoeditorframes.callbacks.Callback;

import java.util.ArrayList;

public final class PaintView extends View implements View.OnTouchListener {

     String logTag = "TAG";

    /**
     * setMode, onDraw and onTouch compare against this static field, so changing it changes which
     * mode value they treat as the second magic tool.
     */
    public static int magicMode = 3;

    /**
     * Widths in pixels; they reach eraserPaint and repairPaint only when the next stroke starts on
     * ACTION_DOWN, and half of the active one is the cursor circle's radius.
     */
    private float eraserSize = 100.0f;
    private float strokeSize = 100.0f;
    /**
     * The constructor calls setMode(1), so a new view starts in eraser mode.
     */
    private int mode = -1;
    /**
     * Last stroke point, already shifted up by circleSpace; the cursor circle is centred here.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;

    private Paint eraserPaint;
    private Paint cursorPaint;
    private Context context;
    public Bitmap bitmap;

    private int strokeColor;
    private Path currentPath;
    /**
     * Committed strokes, each a Path paired with its own Paint copy, replayed in order by onDraw
     * and getBitmapTransparent.
     */
    public ArrayList<Pair<Path, Paint>> paths;
    private BitmapShader shader;
    private Paint repairPaint;
    private Canvas bitmapCanvas;
    private Bitmap backgroundBitmap;
    /**
     * Photo pixels, first on the scaled photo's grid from setBackgroundBitmap, then on the
     * view-sized bitmap's grid from onSizeChanged. Both arrays hold 10 elements until a snapshot
     * replaces them.
     */
    public int[] backgroundPixels;
    /**
     * Set on ACTION_UP in the magic modes to the last offset stroke point.
     */
    public PointF magicPoint = new PointF();
    public int[] magicPixels;
    private int viewWidth;
    private int viewHeight;
    /**
     * When true, onDraw skips the cursor circles and the semi-transparent overlay, and in
     * magicMode also the icon.
     */
    public boolean isZoom = false;
    public int magicThreshold = 0;
    public PointF touchPoint = new PointF();
    private Paint circlePaint;
    /**
     * With 75 and a touch at y=400, the stroke point is at y=325, and the red dot drawn at
     * lastY+75 lands back at 400 under the finger.
     */
    private int circleSpace = 75;
    private Paint bitmapPaint;
    public ArrayList<Pair<Path, Paint>> undonePaths;

    Matrix matrix = new Matrix();
    Bitmap magicIcon;

    /**
     * Builds the cursor and eraser paints and selects mode 1. The bitmap, shader and repair setup
     * wait for onSizeChanged.
     */
    public PaintView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.context = context;
        this.currentPath = new Path();
        this.paths = new ArrayList<>();
        this.undonePaths = new ArrayList<>();
        this.cursorPaint = new Paint();
        this.cursorPaint.setColor(Color.BLACK);
        this.cursorPaint.setStyle(Style.STROKE);
        this.eraserPaint = new Paint();
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setStyle(Style.STROKE);
        this.eraserPaint.setStrokeJoin(Join.ROUND);
        this.eraserPaint.setStrokeCap(Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserSize);
        this.repairPaint = new Paint();
        this.backgroundPixels = new int[10];
        this.magicPixels = new int[10];
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setMode(1);
        this.bitmapPaint.setAntiAlias(true);
        setOnTouchListener(this);


    }



    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void setMode(int mode) {
        // Other values are ignored, but the view still redraws.
        if (mode == 0 || mode == 1 || mode == 2 || mode == magicMode) {
            this.mode = mode;
        }
        invalidate();
    }

    /**
     * Type 0 sets the repair width and switches to mode 0; type 1 sets the eraser width and
     * switches to mode 1. Either width applies from the next ACTION_DOWN.
     */
    public final void setSize(int size, int type) {
        switch (type) {
            case 0:
                this.strokeSize = size;
                setMode(0);
                break;
            case 1:
                this.eraserSize = size;
                setMode(1);
                break;
            default:
                Log.e(logTag, "Wrong element choosen: " + type);
                break;
        }
    }



    /**
     * Keeps the given list itself, so later edits by either side are shared.
     */
    public final void setPaths(ArrayList<Pair<Path, Paint>> paths) {
        this.paths = paths;
    }

    public final ArrayList<Pair<Path, Paint>> getPaths() {
        return this.paths;
    }

    public final void setUndonePaths(ArrayList<Pair<Path, Paint>> undonePaths) {
        this.undonePaths = undonePaths;
    }

    public final ArrayList<Pair<Path, Paint>> getUndonePaths() {
        return this.undonePaths;
    }

    /**
     * Counts come straight from the lists: this one from paths, getUndoCount from undonePaths.
     */
    public final int getRedoCount() {
        return this.paths.size();
    }

    public final int getUndoCount() {
        return this.undonePaths.size();
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final int getStrokeSize() {
        // Rounds the float width; 12.5 gives 13.
        return Math.round(this.strokeSize);
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Needs bitmap to be set. Returns a mutable copy with every committed stroke baked in; eraser
     * strokes in CLEAR mode leave transparent pixels in the copy.
     */
    public final Bitmap getBitmapTransparent() {
        Bitmap emptyBitmap = this.bitmap.copy(this.bitmap.getConfig(), true);
        Canvas canvas = new Canvas(emptyBitmap);
        // Drawing transparent keeps the copied pixels; the saved strokes are drawn over them.
        canvas.drawColor(Color.TRANSPARENT);

        /**
         * Draw the result mask to the transparent bitmap
         */

        for (Pair paintItem : this.paths) {
            canvas.drawPath((Path) paintItem.first, (Paint) paintItem.second);
        }


        return emptyBitmap;
    }


    @Override
    protected final void onDraw(Canvas canvas) {

        Log.e("TAG", "onDraw");


        // With the default SRC_OVER mode, a transparent fill changes nothing; the visible content
        // comes from the bitmap drawn next at the origin.
        canvas.drawColor(Color.TRANSPARENT);

        if (bitmap != null) {
            Log.e("TAG", "onDraw if");

            canvas.drawBitmap(this.bitmap, new Matrix(), null);
        }


        // Strokes replay in commit order, so a repair stroke can repaint bitmap pixels that an
        // earlier eraser stroke removed, and the reverse.
        for (Pair paintItem : this.paths) {
            Log.e("TAG", "onDraw for");
            canvas.drawPath((Path) paintItem.first, (Paint) paintItem.second);
        }

        // Mode 1 draws the stroke in progress with eraserPaint and mode 0 with repairPaint. The
        // magic modes draw no path; they draw the bitmap again through matrix.
        if (mode == 1) {
            /**
             * Draw the transparent mask points to the canvas
             */
            canvas.drawPath(this.currentPath, this.eraserPaint);
        } else if (mode != 0) {

            canvas.drawBitmap(bitmap, matrix, bitmapPaint);


        } else {
            /**
             * Draw repairing mask
             */
            canvas.drawPath(this.currentPath, this.repairPaint);
        }

        /**
         * draw cursor circle
         */
        if (!this.isZoom) {
            // The outline circle's diameter equals the active tool's width.
            if (this.mode == 1) {
                canvas.drawCircle(this.lastX, this.lastY, this.eraserSize / 2.0f, this.cursorPaint);
            } else {
                canvas.drawCircle(this.lastX, this.lastY, this.strokeSize / 2.0f, this.cursorPaint);
            }
            this.circlePaint.setColor(Color.RED);
            // The red dot marks the finger itself, circleSpace below the stroke point.
            canvas.drawCircle(this.lastX, this.lastY + this.circleSpace, 10.0f, this.circlePaint);
        }


        /*
         * draw semi transparent bitmap
         */
         if (backgroundBitmap != null && mode == 0 && !isZoom) {
             // In repair mode with a photo, a copy of bitmap at alpha 100 of 255 (about 39%) is
             // laid over the strokes.
             Paint paint=new Paint();
             paint.setAlpha(100);
             canvas.drawBitmap(bitmap, new Matrix(), paint);

         }

        /**
         * Draw color icon
         */

        if (mode == 2 || mode == magicMode) {
            // The icon is decoded again on every draw in the magic modes; the next block needs it
            // to be set.
            magicIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
        }

        // Because && binds tighter than ||, mode 2 draws the icon even while zoomed, and magicMode
        // draws it only when not zoomed. The icon is centred on the raw touch point, not the
        // offset one.
        if (mode == 2 || mode == magicMode && !isZoom) {

            Log.e("TAG", "Magic");

            canvas.drawBitmap(magicIcon, touchPoint.x - magicIcon.getWidth() / 2, touchPoint.y - magicIcon.getHeight() / 2, bitmapPaint);
        }

        // Runs after every draw, so a listener must be set through setOnDrawChangedListener before
        // the first onDraw.
        drawListener.onFinished();


    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("TAG", "onSizeChanged");

        try {
            this.viewWidth = w;
            this.viewHeight = h;

            // An existing bitmap keeps its size; only a missing one is created to match the view.
            if (this.bitmap == null) {
                this.bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            }



            this.bitmapCanvas = new Canvas(this.bitmap);
            this.bitmapCanvas.drawColor(Color.TRANSPARENT);


            /**
             * check of we need to add the photo to the canvas right away
             *
             */

            if (backgroundBitmap != null) {
                // Centres the photo using integer division: a 1080x1920 view with a 1080x810 photo
                // gives left 0 and top 960-405=555. The photo reaches bitmap only here, so it
                // appears only if setBackgroundBitmap ran before this size change.
                bitmapCanvas.drawBitmap(backgroundBitmap, viewWidth / 2 - backgroundBitmap.getWidth() / 2, viewHeight / 2 - backgroundBitmap.getHeight() / 2, null);
                // The magic tools read the original colours on the same grid as the bitmap.
                this.backgroundPixels = new int[this.bitmap.getWidth() * this.bitmap.getHeight()];
                this.bitmap.getPixels(this.backgroundPixels, 0, this.bitmap.getWidth(), 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());

            }

            // The shader samples bitmap in its own coordinates, and onDraw draws bitmap at the
            // origin, so a repairPaint stroke paints back the bitmap's own pixels beneath it.
            // ACTION_DOWN rebuilds repairPaint with MIRROR tiling in non-eraser modes, so this
            // setup lasts only until the first stroke.
            this.shader = new BitmapShader(bitmap, TileMode.REPEAT, TileMode.REPEAT);
            this.repairPaint.setColor(Color.WHITE);
            this.repairPaint.setShader(this.shader);
            this.repairPaint.setShadowLayer(10.0f, strokeSize, strokeSize, Color.TRANSPARENT);
            this.repairPaint.setColor(Color.TRANSPARENT);
            this.repairPaint.setStyle(Style.STROKE);
            this.repairPaint.setShader(this.shader);
            this.repairPaint.setStrokeJoin(Join.ROUND);
            this.repairPaint.setStrokeCap(Cap.ROUND);
            this.repairPaint.setStrokeWidth(this.strokeSize);

            this.repairPaint.setAntiAlias(true);
            this.repairPaint.setFilterBitmap(true);
            this.repairPaint.setDither(true);


        } catch (Exception e) {
            // Any failure here, such as createBitmap throwing on a zero width or height, is
            // printed, and the fields not yet assigned keep their old values.
            e.printStackTrace();

        }


    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Strokes are drawn circleSpace pixels above the finger so the finger does not hide them.
        float pointY = y - this.circleSpace;
        if (this.mode == 2 || this.mode == magicMode) {
            // The magic modes track the raw finger position, which is where the icon is drawn.
            this.touchPoint.x = x;
            this.touchPoint.y = y;
        }
        // The pointer index is masked off; any action but down, up and move returns true without
        // invalidating.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //touchStart
                this.undonePaths.clear();
                // undonePaths was cleared just above, so redo history ends when a stroke starts.
                // CLEAR mode zeroes the pixels under the eraser whatever colour it has.
                if (this.mode == 1) {
                    this.eraserPaint.setColor(this.strokeColor);
                    this.eraserPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
                    this.eraserPaint.setStrokeWidth(this.eraserSize);
                } else {
                    this.shader = new BitmapShader(this.bitmap, TileMode.MIRROR, TileMode.MIRROR);
                    // A new Paint for every stroke leaves the paint copies already in paths
                    // untouched.
                    this.repairPaint = new Paint();
                    this.repairPaint.setColor(Color.WHITE);
                    this.repairPaint.setStyle(Style.STROKE);
                    this.repairPaint.setShader(this.shader);
                    this.repairPaint.setStrokeJoin(Join.ROUND);
                    this.repairPaint.setStrokeCap(Cap.ROUND);
                    this.repairPaint.setStrokeWidth(this.strokeSize);
                    this.repairPaint.setAntiAlias(true);
                    this.repairPaint.setFilterBitmap(true);
                    this.repairPaint.setDither(true);
                    Log.e("Repaire", "touch_start Repaire");
                }
                // Resetting is harmless because ACTION_UP swapped in a new Path, so committed
                // paths are never cleared.
                this.currentPath.reset();
                this.currentPath.moveTo(x, pointY);
                this.lastX = x;
                this.lastY = pointY;
                break;
            case MotionEvent.ACTION_UP:
                //touchUp

                this.currentPath.lineTo(this.lastX, this.lastY);
                // Commits only single-pointer, non-empty strokes. In mode 1 a stroke is dropped
                // when nothing is committed yet and no photo is set. Each entry keeps a copy of
                // the paint, so later changes to eraserPaint or repairPaint leave it as drawn.
                if (event.getPointerCount() != 2 && event.getPointerCount() == 1 && (this.paths.size() != 0 || this.mode != 1 || this.backgroundBitmap != null) && !this.currentPath.isEmpty()) {
                    if (this.mode == 1) {
                        this.paths.add(new Pair(this.currentPath, new Paint(this.eraserPaint)));
                    } else {
                        this.paths.add(new Pair(this.currentPath, new Paint(this.repairPaint)));
                    }
                }

                // Magic-mode strokes are also committed above with repairPaint. Here the last
                // offset point and a snapshot of the bitmap's pixels are recorded, then the
                // activity's seek bar and threshold are reset to 0. The context must be an
                // ImageEditorActivity for the cast to succeed.
                if (this.mode == 2 || this.mode == magicMode) {
                    this.magicPoint.x = this.lastX;
                    this.magicPoint.y = this.lastY;
                    this.magicPixels = new int[this.bitmap.getWidth() * this.bitmap.getHeight()];
                    this.bitmap.getPixels(this.magicPixels, 0, this.bitmap.getWidth(), 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                    ((ImageEditorActivity) this.context).magicSeekBar.setProgress(0);
                    ((ImageEditorActivity) this.context).drawingView.setMagicThreshold(0);

                }
                // A fresh Path keeps the committed one from being reset by the next ACTION_DOWN.
                this.currentPath = new Path();

                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint with the previous point as control. From (100,300) to
                // (120,320), it bends through (100,300) and ends at (110,310), which smooths
                // jagged input.
                this.currentPath.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (pointY + this.lastY) / 2.0f);
                this.lastX = x;
                this.lastY = pointY;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public final void setBackgroundBitmap(Bitmap bitmap) {
        Log.e("setBackgroundBitmap", "Called");
        // An immutable bitmap is copied to a mutable one; a null config falls back to ARGB_8888.
        if (!bitmap.isMutable()) {
            Config config = bitmap.getConfig();
            if (config == null) {
                config = Config.ARGB_8888;
            }
            bitmap = bitmap.copy(config, true);
        }
        // Before layout the view has no width yet; it fills the screen's width.
        float viewSize = this.viewWidth > 0 ? this.viewWidth : getResources().getDisplayMetrics().widthPixels;


        Log.e("TAG", "scaleDown");

        // Fits the photo into a viewSize square. A 2000x1500 photo with viewSize 1080 gets scale
        // min(0.54, 0.72)=0.54 and becomes 1080x810.
        float scale = Math.min(viewSize / bitmap.getWidth(), viewSize / bitmap.getHeight());
        this.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), false);

        // These pixels use the scaled photo's grid until onSizeChanged replaces them with the
        // view-sized grid.
        this.backgroundPixels = new int[this.backgroundBitmap.getWidth() * this.backgroundBitmap.getHeight()];
        this.backgroundBitmap.getPixels(this.backgroundPixels, 0, this.backgroundBitmap.getWidth(), 0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
        // A fresh repairPaint; onSizeChanged sets it up when the view is sized.
        this.repairPaint = new Paint();

    }

    public final void setOnDrawChangedListener(Callback drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Changes the finger-to-stroke offset for later touches and redraws.
     */
    public final void setCircleSpace(int x) {
        this.circleSpace = x;
        invalidate();
    }

    public final int getCircleSpace() {
        return this.circleSpace;
    }

    public final void setZoom(boolean z) {
        // Only stores the flag; it takes effect on the next redraw.
        this.isZoom = z;
    }

    public final void setMagicThreshold(int progress) {
        // Only stores the value. ACTION_UP in the magic modes sets it back to 0 through the
        // activity's drawingView.
        this.magicThreshold = progress;
    }

    /**
     * Has no default; onDraw calls it unconditionally.
     */
    private Callback drawListener;
}
