/*
 * Sticker backed by one drawable, sized by the drawable's intrinsic width and height.
 */
package com.car.photoeditorframes.StickerView;

import android.graphics.drawable.Drawable;

public class ImageSticker extends Sticker {
    private final Drawable drawable;

    public ImageSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds start at the origin so the drawable fills exactly the 0..width, 0..height box
        // that getCorners and contains measure.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
