/*
 * Keeps the untouched photo and a same-sized mask copied from it, and draws the mask over the
 * photo with DST_IN so only the mask's alpha decides what shows. Erase strokes clear mask pixels
 * and repair strokes paint photo pixels back into the mask. Magic mode stores a tapped point, and
 * the host activity changes the mask as its bar moves. Each finished stroke or magic result
 * appends a full copy of the mask to the history, historyIndex marks the step on screen, and zoom
 * mode changes only the view matrix.
 */
package com.car.photoeditorframes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.car.photoeditorframes.activity.ImageEditorActivity1;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Face eraser: shows the photo through an erasable mask (cleared mask pixels are erased) and keeps
 * one mask copy per finished step for undo and redo.
 */
public class EraserView extends View {
    public static final String TAG = "EraserView";
    public static final int MODE_REPAIR = 1, MODE_MAGIC = 2, MODE_ZOOM = 3;
    /**
     * The most recently built eraser, which the static refreshState acts on.
     */
    private static EraserView current;

    public Bitmap baseBitmap, maskBitmap;
    public int[] basePixels, maskPixels;
    public PointF touchPoint;
    public int magicThreshold, historyIndex, pixelWidth, pixelHeight;
    /**
     * Parallel lists kept the same length by addStep and recordMagic. Each entry here is a
     * complete mask snapshot, and this class only ever stores false in flipHistory.
     */
    public ArrayList<int[]> pixelHistory = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();

    /**
     * magicEntry is the history index of the step made by the current magic tap, or -1 when there
     * is none.
     */
    private int mode, eraseOffset, circleSpace, magicEntry = -1;
    private float lastX, lastY, startDist;
    private PointF finger;
    private final PointF startMid = new PointF();
    private final Canvas maskCanvas;
    /**
     * matrix maps bitmap pixels to view pixels, and inverse is its reverse, refreshed on each
     * touch. startMatrix holds matrix as it was when a pinch began.
     */
    private final Matrix matrix = new Matrix(), inverse = new Matrix(), startMatrix = new Matrix();
    private final Paint maskPaint = new Paint(), brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable recordMagic = this::recordMagic;

    public EraserView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        current = this;
        baseBitmap = bitmap;
        pixelWidth = bitmapWidth;
        pixelHeight = bitmapHeight;
        basePixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(basePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskCanvas = new Canvas(maskBitmap);
        maskPixels = readMask();
        // Entry 0 is the untouched mask; addStep never removes it, so undo can go back to it.
        addStep(maskPixels.clone());
        matrix.setTranslate((viewWidth - bitmapWidth) / 2f, (viewHeight - bitmapHeight) / 2f);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
    }

    /** Ends the running magic step (recording it) before undo or redo walks the history. */
    public static void refreshState() {
        if (current != null) current.endMagic();
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    public boolean canRedo() {
        return historyIndex < pixelHistory.size() - 1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        endMagic();
        this.mode = mode;
        invalidate();
    }

    public void setEraseOffset(int size) {
        eraseOffset = size;
        invalidate();
    }

    public void setCircleSpace(int space) {
        circleSpace = space;
        invalidate();
    }

    /** The activity's magic bar changes the mask right after this call; the change is recorded then. */
    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
        // Dropping a pending post first leaves at most one record queued, however fast the bar
        // moves.
        removeCallbacks(recordMagic);
        post(recordMagic);
    }

    private int[] readMask() {
        int[] pixels = new int[pixelWidth * pixelHeight];
        maskBitmap.getPixels(pixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight);
        return pixels;
    }

    private void addStep(int[] pixels) {
        // A new step first drops every redo step after the current one. Example: a history of 4 at
        // index 1 keeps entries 0 and 1, then adds the new mask as index 2.
        while (pixelHistory.size() > historyIndex + 1) {
            pixelHistory.remove(pixelHistory.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        pixelHistory.add(pixels);
        flipHistory.add(false);
        historyIndex = pixelHistory.size() - 1;
    }

    private void updateButtons() {
        if (getContext() instanceof ImageEditorActivity1) {
            ((ImageEditorActivity1) getContext()).updateUndoButton();
            ((ImageEditorActivity1) getContext()).updateRedoButton();
        }
    }

    /** All bar moves after one magic tap make one step, replaced on each move. */
    private void recordMagic() {
        if (touchPoint == null) return;
        // Replacing the step instead of appending keeps one step per tap. Example: history A, B at
        // index 1; a bar move makes mask C, stored as index 2; a later move to D removes C,
        // compares D with B and stores D as index 2. A mask equal to the step before adds nothing.
        if (magicEntry == historyIndex) {
            pixelHistory.remove(historyIndex);
            flipHistory.remove(historyIndex--);
        }
        magicEntry = -1;
        int[] pixels = readMask();
        if (!Arrays.equals(pixels, pixelHistory.get(historyIndex))) {
            addStep(pixels);
            magicEntry = historyIndex;
        }
        updateButtons();
    }

    private void endMagic() {
        removeCallbacks(recordMagic);
        recordMagic();
        // Clearing touchPoint makes later recordMagic calls return at once until a new magic tap.
        touchPoint = null;
        magicEntry = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateButtons();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recentres the bitmap and drops any zoom. Example: a 1080 wide view and an 800 pixel
        // bitmap give a left offset of 140.
        matrix.setTranslate((w - pixelWidth) / 2f, (h - pixelHeight) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        // The layer confines the DST_IN blend to the photo and the mask, so it does not cut into
        // the view's background. restoreToCount composites the layer and undoes the matrix.
        canvas.saveLayer(0, 0, pixelWidth, pixelHeight, null);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(count);
        if (finger != null) {
            // The ring is drawn in view pixels after the restore, so it keeps its size at any
            // zoom.
            canvas.drawCircle(finger.x, finger.y - circleSpace, eraseOffset / 2f, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (mode == MODE_ZOOM) {
            zoom(event, action);
            return true;
        }
        // The brush works circleSpace pixels above the finger; a magic tap takes the point itself.
        float[] p = {event.getX(), event.getY() - (mode == MODE_MAGIC ? 0 : circleSpace)};
        matrix.invert(inverse);
        inverse.mapPoints(p);
        if (mode == MODE_MAGIC) {
            if (action == MotionEvent.ACTION_DOWN && p[0] >= 0 && p[1] >= 0 && p[0] < pixelWidth && p[1] < pixelHeight) {
                endMagic();
                // maskPixels then holds the mask as it was at the tap.
                touchPoint = new PointF((int) p[0], (int) p[1]);
                maskPixels = readMask();
                if (getContext() instanceof ImageEditorActivity1) {
                    ((ImageEditorActivity1) getContext()).resetMagicThreshold();
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            endMagic();
            boolean repair = mode == MODE_REPAIR;
            // Repair is hard-edged and two pixels wider on each side: it covers every pixel the
            // soft edge of the same erase stroke touched, and gives it back whole.
            brushPaint.setAntiAlias(!repair);
            // eraseOffset is in view pixels; dividing by the current zoom gives bitmap pixels, so
            // the stroke matches the ring. Example: 40 at zoom 2 gives 20, or 24 for repair.
            brushPaint.setStrokeWidth(Math.max(1, eraseOffset / matrix.mapRadius(1)) + (repair ? 4 : 0));
            brushPaint.setXfermode(new PorterDuffXfermode(repair ? PorterDuff.Mode.SRC : PorterDuff.Mode.CLEAR));
            // maskCanvas has no transform, so the shader lines each photo pixel up with the same
            // mask pixel, and SRC copies it together with its alpha.
            brushPaint.setShader(repair ? new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null);
            maskCanvas.drawPoint(p[0], p[1], brushPaint);
        } else if (action == MotionEvent.ACTION_MOVE && finger != null) {
            // finger is set only after a down in this view, so moves and ups without one are
            // ignored.
            maskCanvas.drawLine(lastX, lastY, p[0], p[1], brushPaint);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && finger != null) {
            finger = null;
            addStep(readMask());
            updateButtons();
            invalidate();
            return true;
        } else {
            return true;
        }
        // The last point is kept in bitmap pixels for the next segment, while finger keeps view
        // pixels for the ring.
        lastX = p[0];
        lastY = p[1];
        finger = new PointF(event.getX(), event.getY());
        invalidate();
        return true;
    }

    private void zoom(MotionEvent event, int action) {
        if (event.getPointerCount() < 2) return;
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startMatrix.set(matrix);
            startDist = distance;
            startMid.set(midX, midY);
        } else if (action == MotionEvent.ACTION_MOVE && startDist > 0) {
            // Each move is rebuilt from the pinch's start, so errors do not add up. The matrix is
            // scaled about the start midpoint by the distance ratio, then shifted by how far the
            // midpoint moved. Example: fingers going from 200 to 300 pixels apart scale by 1.5.
            // startDist stays 0 until a second finger first lands.
            matrix.set(startMatrix);
            matrix.postScale(distance / startDist, distance / startDist, startMid.x, startMid.y);
            matrix.postTranslate(midX - startMid.x, midY - startMid.y);
            invalidate();
        }
    }
}
