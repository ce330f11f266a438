/*
 * Opens the photos of a tapped album. onClick copies every photo path of the album at the stored
 * position into the adapter's shared selectedPaths list. It then starts AlbumImagesActivity with
 * that list and the album name. When the current AlbumActivity was itself started with an activity
 * extra, the flag is added to the new Intent as well. The method also sets AppState.adShown when
 * ads are enabled.
 */
package com.car.photoeditorframes.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.car.photoeditorframes.activity.AlbumActivity;
import com.car.photoeditorframes.activity.AlbumImagesActivity;
import com.car.photoeditorframes.model.Photo;
import com.car.photoeditorframes.util.AppState;

final class AlbumClickListener implements View.OnClickListener {
    final int position;
    final AlbumAdapter albumAdapter;

    AlbumClickListener(AlbumAdapter albumAdapter, int position) {
        this.albumAdapter = albumAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Clearing first keeps paths from an earlier tap out of the list sent with this Intent.
        albumAdapter.selectedPaths.clear();

        Log.e("TAG", "Images====>" + albumAdapter.albums.get(position).getPhotos().size());
        for (int i = 0; i < albumAdapter.albums.get(position).getPhotos().size(); i++) {
            // Each entry in the photo list is cast to Photo to read its path.
            albumAdapter.selectedPaths.add(((Photo) albumAdapter.albums.get(position).getPhotos().get(i)).path);
        }

        Log.e("TAG", "acrtivity from1111:==>" + AlbumActivity.getCurrent().getIntent().hasExtra("activity"));

        if (AppState.adEnabled) {
            AppState.adShown = true;
        }

        Intent intent = new Intent(albumAdapter.context, AlbumImagesActivity.class);
        intent.putStringArrayListExtra("image_list", albumAdapter.selectedPaths);
        intent.putExtra("album_name", albumAdapter.albums.get(position).name);

        // Only the presence of the extra is checked here; the value passed on is always
        // PhotoAlbum.
        if (AlbumActivity.getCurrent().getIntent().hasExtra("activity")) {
            intent.putExtra("activity", "PhotoAlbum");
        }

        albumAdapter.context.startActivity(intent);
    }
}
