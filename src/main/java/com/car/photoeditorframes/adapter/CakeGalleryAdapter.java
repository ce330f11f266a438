/*
 * Shows image files as a gallery grid in a RecyclerView and reports taps through its own
 * OnCakeGalleryClickListener. The constructor stores the files and listener and reads the screen
 * size from the context, which must be an Activity. Each bind has Picasso load the file into the
 * row's image, where a CakeGalleryImageLoadListener hides the progress bar on success. It then
 * sizes the image from a third of the screen width and attaches a CakeGalleryClickListener for
 * that position.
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

public final class CakeGalleryAdapter extends RecyclerView.Adapter {

    private ArrayList<File> images = new ArrayList<>();
    /**
     * Never set to true here, so setIsRecyclable(false) applies to every holder.
     */
    private boolean loading = false;
    OnCakeGalleryClickListener listener;
    int screenWidth, screenHeight;

    final Context context;

    public interface OnCakeGalleryClickListener
    {
        void onItemClick(int position);
    }

    public final class CakeGalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;

        public CakeGalleryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cake_image);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    public CakeGalleryAdapter(Context context, ArrayList<File> images, OnCakeGalleryClickListener listener) {
        this.context = context;
        this.images = images;

        // Screen width and height are read in pixels once, when the adapter is built.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_name, parent, false);
        return new CakeGalleryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CakeGalleryViewHolder cakeViewHolder = (CakeGalleryViewHolder) holder;
        cakeViewHolder.setIsRecyclable(loading);

        RequestCreator rq = Picasso.with(context)
                .load(images.get(position));

        // fit() defers the load until the view has a size, then scales the image to it, and
        // centerCrop fills the view by cutting off the excess.
        rq.fit().centerCrop();

        rq.into(cakeViewHolder.imageView, new CakeGalleryImageLoadListener(this, cakeViewHolder));

        cakeViewHolder.imageView.getLayoutParams().width = screenWidth / 3;
        // Height is 1.2 times the integer third of the width, e.g. 720 gives a 240 by 288 tile.
        cakeViewHolder.imageView.getLayoutParams().height = (int) (screenWidth / 3 * 1.2);


        // Each bind gives the row a listener that carries that row's current position.
        cakeViewHolder.itemView.setOnClickListener(new CakeGalleryClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }


}
