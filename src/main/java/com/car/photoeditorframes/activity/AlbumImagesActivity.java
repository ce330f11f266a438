/*
 * Shows the images of one album in a three-column grid. The caller passes the album title under
 * "album_name" and the list of image paths under "image_list". The title goes into the toolbar,
 * and the paths go unchanged to a PhonePhotoAdapter. The activity stores itself in the static
 * current field and loads a banner ad that is shown only once loaded. It resets AppState.faceMode
 * when the user goes back, with either Back or the toolbar arrow.
 */
package com.car.photoeditorframes.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.adapter.PhonePhotoAdapter;
import com.car.photoeditorframes.util.AppState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class AlbumImagesActivity extends AppCompatActivity
{
    private PhonePhotoAdapter adapter;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Holds the most recently created instance, set right after the layout is inflated; nothing
     * shown here clears it.
     */
    public static Activity current;
    AdView adView;

    @Override
    public void onBackPressed()
    {
        // Reset before the back navigation so other screens stop treating the face flow as active.
        AppState.faceMode=false;
        super.onBackPressed();
        finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumimages);
        current = this;
        // A failure in ad setup is printed and ignored, so the toolbar and grid below are still
        // built.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAA12DC21F528DB96F58BC191A31B40A")
                    .addTestDevice("5C32C489C9B4B5D3C7FC9D552B5293FC")
                    .addTestDevice("6E208D529DFBDE3E3E98F0E51EBB0758")
                    .build();
            adView.loadAd(adRequest);
            // The listener hides the view when a load fails, so no blank space stays, and shows it
            // once an ad arrives.
            adView.setAdListener(new AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public final void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public final void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // If the intent has no extras, getExtras returns null and the call below throws. The catch
        // then leaves the title unset and the back arrow unwired, while the grid is still built.
        try {
            Bundle bundle = getIntent().getExtras();
            final String albumName = bundle.getString("album_name");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            TextView title = (TextView) toolbar.findViewById(R.id.tv_title);
            title.setText(albumName);
            ImageView btnBack = (ImageView) toolbar.findViewById(R.id.iv_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed through onBackPressed so the arrow resets faceMode the same way the
                    // system Back does.
                    onBackPressed();
                }
            });
            setSupportActionBar(toolbar);

        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.rcv_album_images);
        // Three columns per row.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Read as is. This is null when the caller did not put the extra, and that null is what
        // the adapter receives.
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("image_list");

        adapter = new PhonePhotoAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
    }
    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
