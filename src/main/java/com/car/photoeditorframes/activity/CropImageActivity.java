/*
 * Opens the editing screen for one chosen image. onCreate loads a banner ad and works out the
 * image URL from one of two intent extras. It publishes that URL in AppState.selectedImageUrl,
 * then adds an EffectsFragment to fl_container on first creation only. Back resets
 * AppState.faceMode before the activity finishes.
 */
package com.car.photoeditorframes.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.fragment.EffectsFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CropImageActivity extends AppCompatActivity
{
    private static final String TAG = "CropImageActivity";
    String imageUrl;
    AdView adView;

    @Override
    public void onBackPressed()
    {
        // Cleared so the shared face flag does not outlive this screen.
        AppState.faceMode=false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.car.photoeditorframes.R.layout.activity_main);

        // Ad errors are printed and ignored, so the image and fragment setup below still run.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAA12DC21F528DB96F58BC191A31B40A")
                    .addTestDevice("5C32C489C9B4B5D3C7FC9D552B5293FC")
                    .addTestDevice("6E208D529DFBDE3E3E98F0E51EBB0758")
                    .build();
            adView.loadAd(adRequest);
            // A failed load removes the ad view with GONE; a successful load makes it visible.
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

        // "selected_image" wins when present. Otherwise "selected_phone_image" is read, which
        // gives null if neither extra was sent, and that null is then stored in AppState.
        if(getIntent().hasExtra("selected_image"))
        {
            Log.e("SELECTED_IMAGE", "--> SELECTED_IMAGE");
            Bundle bundle = getIntent().getExtras();
            imageUrl = bundle.getString("selected_image"); //get image url from previous activity.
        }
        else {
            Log.e("SELECTED_PHONE_IMAGE", "--> SELECTED_PHONE_IMAGE");
            imageUrl = getIntent().getStringExtra("selected_phone_image");
        }
        // Stored before the fragment is added, so code that reads AppState.selectedImageUrl later
        // on this screen sees the image chosen for this launch.
        AppState.selectedImageUrl=imageUrl;
        Log.e(TAG,"imageUrl11111==>  "+imageUrl);
        // On recreation the fragment manager restores the existing EffectsFragment itself; adding
        // another here would put a second copy in the container.
        if (savedInstanceState == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            EffectsFragment fragment = EffectsFragment.newInstance();
            ft.add(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
