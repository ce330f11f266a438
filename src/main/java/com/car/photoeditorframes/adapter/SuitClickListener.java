/*
 * Records the tapped position as the SuitAdapter's selection and passes it to the listener; when
 * no listener is set, neither happens.
 */
package com.car.photoeditorframes.adapter;

import android.view.View;

final class SuitClickListener implements View.OnClickListener {
    final int position;
    final SuitAdapter suitAdapter;

    SuitClickListener(SuitAdapter suitAdapter, int position) {
        this.suitAdapter = suitAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (suitAdapter.listener != null) {
            suitAdapter.selected = position;
            suitAdapter.listener.onItemClick(position);
        }
    }
}
