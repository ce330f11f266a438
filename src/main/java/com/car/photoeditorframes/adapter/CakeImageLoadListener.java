package com.car.photoeditorframes.adapter;

import android.view.View;

import com.d.a.e;

/**
 * Hides the holder's progress bar once the image loads successfully.
 */
final class CakeImageLoadListener implements e {
    final CakeAdapter.CakeViewHolder holder;
    final CakeAdapter cakeAdapter;

    CakeImageLoadListener(CakeAdapter cakeAdapter, CakeAdapter.CakeViewHolder holder) {
        this.cakeAdapter = cakeAdapter;
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
