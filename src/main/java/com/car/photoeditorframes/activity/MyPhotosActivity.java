/*
 * Builds the photo list once in onCreate, shows it three per row through CakeAdapter, and shows
 * the empty message only when the list is empty. A tap passes just the index, and
 * FullScreenImageActivity calls listPhotos again to find the file. Both screens therefore rely on
 * the same filter and the same order.
 */
package com.car.photoeditorframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.adapter.CakeAdapter;
import com.car.photoeditorframes.util.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the pictures saved in AppState.appDirectory; a tap opens them full screen.
 */
public class MyPhotosActivity extends AppCompatActivity implements CakeAdapter.OnCakeClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        ArrayList<File> photos = listPhotos();
        RecyclerView recyclerView = findViewById(R.id.rcv_my_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CakeAdapter(this, photos, this));
        findViewById(R.id.tv_no_photos).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        startActivity(new Intent(this, FullScreenImageActivity.class).putExtra("position", position));
    }

    /** The picture files of appDirectory, newest first; folders are left out. */
    public static ArrayList<File> listPhotos() {
        ArrayList<File> photos = new ArrayList<>();
        // listFiles answers null when the folder does not exist or cannot be read; the list is
        // then empty.
        File[] files = new File(AppState.appDirectory).listFiles();
        if (files != null) {
            for (File file : files) {
                // The name is lower-cased first, so endings such as .JPG or .Png also match.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    photos.add(file);
                }
            }
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped for descending order: a file with lastModified 2000
                // sorts before one with 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return photos;
    }
}
