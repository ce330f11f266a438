/*
 * Passes a tap on a CakeAdapter row to the adapter's listener, using the position captured at bind
 * time; that listener must be non-null.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

final class CakeClickListener implements View.OnClickListener {
    final int position;
    final CakeAdapter cakeAdapter;

    CakeClickListener(CakeAdapter cakeAdapter, int position) {
        this.cakeAdapter = cakeAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        cakeAdapter.listener.onItemClick(position);
    }
}
