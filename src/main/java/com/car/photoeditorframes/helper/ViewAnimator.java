package com.car.photoeditorframes.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.car.photoeditorframes.R;

/** Slides menus in from and out to the bottom. */
public class ViewAnimator {
    private final Activity activity;

    public ViewAnimator(Activity activity) {
        this.activity = activity;
    }

    public void show(View view) {
        // The view is made visible first, since an animation on a hidden view is not drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
    }

    /** The parent keeps drawing a gone child while its animation runs. */
    public void hide(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
        view.setVisibility(View.GONE);
    }
}
