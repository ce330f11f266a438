/*
 * Shows image files as a grid in a RecyclerView and reports taps through OnCakeClickListener. The
 * constructor reads the screen size once from the context, which must be an Activity because it is
 * cast to one. Each bind loads the file with Picasso, cropped to fill the view, together with a
 * CakeImageLoadListener that hides the row's progress bar when the load succeeds. It then sizes
 * the image from a third of the screen width and attaches a CakeClickListener, which passes the
 * row position to the listener.
 */
package com.car.photoeditorframes.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.car.photoeditorframes.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public final class CakeAdapter extends RecyclerView.Adapter {

    final Context context;

    private ArrayList<File> images = new ArrayList<>();
    /**
     * Nothing here ever changes this, so every holder is marked not recyclable.
     */
    private boolean loading = false;
    OnCakeClickListener listener;
    int screenWidth, screenHeight;

    public interface OnCakeClickListener {
        void onItemClick(int position);
    }

    public final class CakeViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;

        public CakeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cake_image);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    public CakeAdapter(Context context, ArrayList<File> images, OnCakeClickListener listener) {
        this.context = context;
        this.images = images;
        // The width is read in pixels when the adapter is built and is not read again later.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_name, parent, false);
        return new CakeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CakeViewHolder cakeViewHolder = (CakeViewHolder) holder;
        cakeViewHolder.setIsRecyclable(loading);

        RequestCreator rq = Picasso.with(context)
                .load(images.get(position));

        // fit() waits until the view has been measured and scales the bitmap to its bounds, and
        // centerCrop fills those bounds by trimming the overflow.
        rq.fit().centerCrop();

        rq.into(cakeViewHolder.imageView, new CakeImageLoadListener(this, cakeViewHolder));

        cakeViewHolder.imageView.getLayoutParams().width = screenWidth / 3;
        // Width is a third of the screen and height 1.2 times that width, e.g. 1080 gives 360 by
        // 432; screenWidth / 3 is integer division, done before the multiply.
        cakeViewHolder.imageView.getLayoutParams().height = (int) (screenWidth / 3 * 1.2);


        // The position captured at bind time is passed on unchanged when the row is tapped.
        cakeViewHolder.itemView.setOnClickListener(new CakeClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }


}
