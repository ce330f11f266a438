/*
 * Base of the stickers: a subclass supplies the drawable and its size, and the matrix here places
 * it. Drawing, the corner outline and hit tests all go through that same transform.
 */
package com.car.photoeditorframes.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** A drawable placed on the sticker layer by its matrix. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public void draw(Canvas canvas) {
        // Save and restore keep this sticker's matrix from applying to whatever is drawn next.
        canvas.save();
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        canvas.restore();
    }

    /** The sticker's corners on the layer: x0, y0, ... x3, y3. */
    public float[] getCorners() {
        float[] p = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        // A matrix that cannot be inverted, such as one scaled to zero, hits nothing.
        if (!matrix.invert(inverse)) return false;
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
