/*
 * Shows a horizontal row of suit drawables in a RecyclerView, with one of them marked as selected.
 * The selected field, 0 by default, decides which row gets the highlight background; every other
 * row gets a SuitClickListener. That listener updates selected and calls the public listener
 * field. Rows past the first five also get a lock background, and all image widths follow
 * MainActivity.toolbarHeight.
 */
package com.car.photoeditorframes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.activity.MainActivity;

import java.util.List;

public final class SuitAdapter extends RecyclerView.Adapter {
    private List<Drawable> drawables;
    private Context context;

    public interface OnSuitClickListener {
        void onItemClick(int position);
    }

    /**
     * Starts at 0, so the first suit is highlighted until another one is tapped.
     */
    int selected;

    public final class SuitViewHolder extends RecyclerView.ViewHolder {
        private ImageView suitImage;

        SuitViewHolder(View view) {
            super(view);
            suitImage = view.findViewById(R.id.iv_suit);
        }
    }

    public SuitAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    public OnSuitClickListener listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_suit, parent, false);
        return new SuitViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuitViewHolder suitHolder = (SuitViewHolder) holder;

        try {
            // items after the fifth are shown as locked
            if (position > 4) {
                suitHolder.suitImage.setBackgroundResource(R.drawable.ic_lock);

                Log.e("TAG", "position == 5: ");
            }

            suitHolder.setIsRecyclable(false);
            Drawable image = this.drawables.get(position);

            // The selection background is set after the lock background, so a locked row that is
            // selected shows the highlight instead of the lock.
            if (selected == position) {
                suitHolder.suitImage.setBackgroundResource(R.drawable.bg_select_face);
            } else {
                // The selected row gets no click listener, so tapping it again does nothing.
                suitHolder.suitImage.setOnClickListener(new SuitClickListener(this, position));
            }

            // Width is the toolbar height plus 20 pixels, e.g. 120 gives 140.
            suitHolder.suitImage.getLayoutParams().width = MainActivity.toolbarHeight + 20;
            suitHolder.suitImage.setImageDrawable(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return this.drawables.size();
    }
}
