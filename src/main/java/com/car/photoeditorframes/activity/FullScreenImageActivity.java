/*
 * Pages through the same newest-first list that MyPhotosActivity shows, read again from the
 * folder, so a grid position opens the same picture. With no extra it opens at the first page.
 */
package com.car.photoeditorframes.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.adapter.PhotoPagerAdapter;

/**
 * Swipeable full-screen view of the saved pictures, opened at "position" (0, the newest, after a save).
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ViewPager viewPager = findViewById(R.id.vp_photos);
        viewPager.setAdapter(new PhotoPagerAdapter(this, MyPhotosActivity.listPhotos()));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
