/*
 * Shows the phone's photo files as thumbnails in a RecyclerView. The constructor keeps the host
 * Activity and the path list and builds one set of Universal Image Loader options that all rows
 * share: a loading animation, memory and disk caching, and RGB_565 bitmaps. Each bind hides the
 * name label, loads the file, sizes the thumbnail from AppState.screenWidth, and attaches a
 * PhotoClickListener. That listener reads this adapter's activity and paths to decide where the
 * chosen photo goes.
 */
package com.car.photoeditorframes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.car.photoeditorframes.R;
import com.car.photoeditorframes.util.AppState;

import java.util.ArrayList;
import java.util.List;

public final class PhonePhotoAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the list passed to the constructor; positions index straight into it.
     */
    List<String> paths = new ArrayList<>();
    /**
     * Kept so PhotoClickListener can read the launching Intent and start the next screen from it.
     */
    Activity activity;
    private DisplayImageOptions options;

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_album_name);
            photoImage = itemView.findViewById(R.id.iv_album_image);
        }
    }

    public PhonePhotoAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.progress_animation);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        options = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // Marks the holder as not reusable so an image that loads later cannot show up in a
        // different row.
        photoViewHolder.setIsRecyclable(false);

        // The row layout is shared with the album list, and photos have no caption, so the name
        // view is hidden.
        photoViewHolder.nameView.setVisibility(View.GONE);
        ImageLoader.getInstance()
                .displayImage("file:///" + paths.get(position),
                        photoViewHolder.photoImage,
                        options);

        // Thumbnail height is a fifth of AppState.screenWidth, e.g. 1080 gives 216.
        photoViewHolder.photoImage.getLayoutParams().height = AppState.screenWidth / 5;

        // The listener holds this row's position so it can look up the path on tap.
        photoViewHolder.itemView.setOnClickListener(new PhotoClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return paths.size();
    }
}
