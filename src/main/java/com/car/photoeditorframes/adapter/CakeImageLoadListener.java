/*
 * Picasso callback for one CakeAdapter row that hides the holder's progress bar once the image has
 * loaded; on error the bar is left showing.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

final class CakeImageLoadListener implements Callback {
    final CakeAdapter.CakeViewHolder holder;
    final CakeAdapter cakeAdapter;

    CakeImageLoadListener(CakeAdapter cakeAdapter, CakeAdapter.CakeViewHolder holder) {
        this.cakeAdapter = cakeAdapter;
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
