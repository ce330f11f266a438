/*
 * Passes a tap on a font row to FontAdapter's listener with the row position; when no listener is
 * set, the tap is ignored.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

final class FontClickListener implements View.OnClickListener {
    final int position;
    final FontAdapter fontAdapter;

    FontClickListener(FontAdapter fontAdapter, int position) {
        this.fontAdapter = fontAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (fontAdapter.listener != null) {
            fontAdapter.listener.onItemClick(position);
        }
    }
}
