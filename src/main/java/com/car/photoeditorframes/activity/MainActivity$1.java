package com.car.photoeditorframes.activity;

import android.content.Intent;
import android.view.View;

import com.car.photoeditorframes.R;

final class MainActivity$1
        implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$1(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FontActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
