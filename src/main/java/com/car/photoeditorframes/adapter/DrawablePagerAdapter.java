/*
 * Pages through the face drawables in the global AppState.faceDrawables list, inflating one
 * item_pager view per page. Both the page count and each page's image are read straight from that
 * list, so the pager follows its current contents. The view returned by instantiateItem is the
 * page's key object, which lets isViewFromObject and destroyItem work on it directly.
 */
package com.car.photoeditorframes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.util.AppState;

public class DrawablePagerAdapter extends PagerAdapter {
    private static final String TAG_NAME = "DrawablePagerAdapter";
    private Context context;
    private boolean enabled = true;

    public DrawablePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager, container, false);
        ImageView suitImage = itemView.findViewById(R.id.iv_item_suit);
        suitImage.setImageDrawable(AppState.faceDrawables.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final int getCount() {
        return AppState.faceDrawables.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so comparing identities matches each view
        // to its page.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects item_pager's root view to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
