/*
 * Lists photo albums from the device in a RecyclerView, one row per album showing its cover image
 * and name. The constructor builds one set of Universal Image Loader options that every row
 * shares: a loading animation, memory and disk caching, and RGB_565 bitmaps. onBindViewHolder
 * loads each cover from its file path, sizes it from the global AppState screen width, and
 * attaches an AlbumClickListener. That listener reads this adapter's albums list and fills its
 * selectedPaths field to open the chosen album.
 */
package com.car.photoeditorframes.adapter;

import android.content.Context;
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
import com.car.photoeditorframes.model.Album;
import com.car.photoeditorframes.util.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the Vector passed to the constructor; rows index into it by adapter position.
     */
    List<Album> albums = new ArrayList<>();
    Context context;
    /**
     * AlbumClickListener fills this with the photo paths of the tapped album and sends it in the
     * launch Intent.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    private DisplayImageOptions options;


    public final class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView albumName;
        ImageView albumImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_album_image);
        }
    }

    public AlbumAdapter(Context context, Vector<Album> albums) {
        this.context = context;
        this.albums = albums;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.progress_animation);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        // RGB_565 takes two bytes per pixel instead of four, halving the memory used by each
        // decoded cover.
        options = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder holderItem = (AlbumViewHolder)  holder;

        // Keeps this holder from being handed back for reuse, so a late image load cannot land on
        // another album's row.
        holderItem.setIsRecyclable(false);

        ImageLoader.getInstance()
                .displayImage("file:///" + albums.get(position).coverPath,
                        holderItem.albumImage,
                        options);

        // Cover height is a quarter of AppState.screenWidth, e.g. 1080 gives 270.
        holderItem.albumImage.getLayoutParams().height = AppState.screenWidth / 4;

        holderItem.albumName.setText(albums.get(position).name);
        // A new listener is created on each bind, carrying that row's position.
        holderItem.itemView.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return albums.size();
    }
}
