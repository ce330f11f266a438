package com.car.photoeditorframes.adapter;

import android.view.View;

import com.d.a.e;

/**
 * Removes the progress bar from layout after a successful load.
 */
final class CakeGalleryImageLoadListener implements e {
    final CakeGalleryAdapter.CakeGalleryViewHolder holder;
    final CakeGalleryAdapter cakeGalleryAdapter;

    CakeGalleryImageLoadListener(CakeGalleryAdapter cakeGalleryAdapter, CakeGalleryAdapter.CakeGalleryViewHolder holder) {
        this.cakeGalleryAdapter = cakeGalleryAdapter;
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
