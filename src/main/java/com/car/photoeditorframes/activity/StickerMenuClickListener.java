/*
 * Click handler that opens FontActivity from MainActivity. It slides the new screen in from the
 * right and the old one out to the left; overridePendingTransition is called right after
 * startActivity so the animation applies to that launch.
 */
package com.car.photoeditorframes.activity;

import android.content.Intent;
import android.view.View;

import com.car.photoeditorframes.R;

final class StickerMenuClickListener
        implements View.OnClickListener {
    final MainActivity activity;

    StickerMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FontActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
