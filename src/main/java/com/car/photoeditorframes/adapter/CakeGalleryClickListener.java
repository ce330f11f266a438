/*
 * Passes a tap on a CakeGalleryAdapter row to the adapter's listener, using the bound position;
 * the listener field must be set before any row is tapped.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

final class CakeGalleryClickListener implements View.OnClickListener {
    final int position;
    final CakeGalleryAdapter cakeGalleryAdapter;

    CakeGalleryClickListener(CakeGalleryAdapter cakeGalleryAdapter, int position) {
        this.cakeGalleryAdapter = cakeGalleryAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        cakeGalleryAdapter.listener.onItemClick(position);
    }
}
