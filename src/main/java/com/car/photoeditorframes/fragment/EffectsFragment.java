/*
 * Decodes AppState.selectedImageUrl at about screen size in onCreateView and shows it in a
 * TouchImageView for zoom and pan. On Done, the visible area of the view is mapped back through
 * the inverse image matrix to a rectangle of bitmap pixels. That part is cut out and written as a
 * PNG, and the face editor starts only after the write succeeds.
 */
package com.car.photoeditorframes.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.activity.ImageEditorActivity1;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.widget.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the selected photo to zoom and pan; Done writes what the view shows as imageDir/profile.png
 * and opens the face editor.
 */
public class EffectsFragment extends Fragment {

    private TouchImageView imageView;
    private Bitmap bitmap;

    public static EffectsFragment newInstance() {
        return new EffectsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container, false);
        imageView = view.findViewById(R.id.iv_crop_image);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bitmap = decode(AppState.selectedImageUrl, metrics.widthPixels, metrics.heightPixels);
        imageView.setImageBitmap(bitmap);
        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        return view;
    }

    /** Decodes the file halved as often as it still covers the screen's width or height. */
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo on a 1080x1920 screen. 4000/2 = 2000 is at least 1080, so the
        // sample size becomes 2. At 4, 1000 and 750 are both too small, so it stays at 2 and the
        // decode is 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                || options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void done() {
        // Nothing is written when the photo failed to decode.
        if (bitmap == null) return;
        // view -> drawable -> bitmap pixels
        Matrix toBitmap = new Matrix();
        imageView.getImageMatrix().invert(toBitmap);
        // The drawable's intrinsic size can differ from the bitmap's pixel size through density
        // scaling; this ratio converts one to the other. Example: a 1000 px bitmap shown as a 500
        // wide drawable gives 2.
        float scale = (float) bitmap.getWidth() / imageView.getDrawable().getIntrinsicWidth();
        toBitmap.postScale(scale, scale);
        RectF r = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        toBitmap.mapRect(r);
        // intersect clips the rectangle to the bitmap and answers false when the view shows none
        // of it.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return;
        // Edges are truncated to whole pixels and each size is kept at least 1, because
        // createBitmap refuses a zero size.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top,
                Math.max(1, (int) r.width()), Math.max(1, (int) r.height()));
        File file = new File(getActivity().getDir("imageDir", Context.MODE_PRIVATE), "profile.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        startActivity(new Intent(getActivity(), ImageEditorActivity1.class));
    }
}
