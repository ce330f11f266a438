/*
 * Picasso callback for one CakeGalleryAdapter row: when the image loads, it hides that holder's
 * progress bar. A failed load does nothing, so the progress bar stays visible.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

final class CakeGalleryImageLoadListener implements Callback {
    final CakeGalleryAdapter.CakeGalleryViewHolder holder;
    final CakeGalleryAdapter cakeGalleryAdapter;

    CakeGalleryImageLoadListener(CakeGalleryAdapter cakeGalleryAdapter, CakeGalleryAdapter.CakeGalleryViewHolder holder) {
        this.cakeGalleryAdapter = cakeGalleryAdapter;
        this.holder = holder;
    }

    @Override
    public final void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError() {
    }
}
