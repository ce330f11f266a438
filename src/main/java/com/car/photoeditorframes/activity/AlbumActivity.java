/*
 * Hosts the album browser: a toolbar titled with the Photo string, and an AlbumFragment placed in
 * the fl_container slot without a back-stack entry. onCreate also keeps the activity in a static
 * field so other code can reach it through getCurrent. It then loads a banner ad, whose view is
 * shown when an ad arrives and removed when loading fails. Both ways out, Back and onCloseFace,
 * reset the shared AppState.faceMode flag before the activity finishes.
 */
package com.car.photoeditorframes.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.fragment.AlbumFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AlbumActivity extends AppCompatActivity
{
    private static final String TAG = "AlbumActivity";
    /**
     * Set in onCreate to the most recently created instance. getCurrent returns null until then,
     * and the shown code never clears it after the activity finishes.
     */
    public static AlbumActivity instance;
    private TextView titleView;
    AdView adView;

    public static AlbumActivity getCurrent()
    {
        return instance;
    }

    @Override
    public void onBackPressed()
    {
        // Cleared before leaving so screens that read AppState.faceMode no longer see this flow as
        // active.
        AppState.faceMode=false;
        super.onBackPressed();
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler. It clears faceMode and finishes directly,
     * without going through the back-press path.
     */
    public void onCloseFace(View v)
    {
        AppState.faceMode=false;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.car.photoeditorframes.R.layout.activity_face);
        Toolbar toolbar = (Toolbar) findViewById(com.car.photoeditorframes.R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        titleView = (TextView) toolbar.findViewById(com.car.photoeditorframes.R.id.tv_title);
        String title =  getResources().getString(com.car.photoeditorframes.R.string.Photo);
        titleView.setText(title);
        setSupportActionBar(toolbar);

        AlbumFragment fragment = AlbumFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_container, fragment);
        // The replace is not recorded, so Back leaves the activity instead of popping the fragment
        // and leaving the container empty.
        ft.disallowAddToBackStack();
        ft.commit();

        // store instance
        instance = this;

        // Ad setup is wrapped so that a failure here, such as a missing adView in the layout, is
        // only printed and the screen still works; the instance field is already set above.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAA12DC21F528DB96F58BC191A31B40A")
                    .addTestDevice("5C32C489C9B4B5D3C7FC9D552B5293FC")
                    .addTestDevice("6E208D529DFBDE3E3E98F0E51EBB0758")
                    .build();
            adView.loadAd(adRequest);
            // Visibility follows the load result: a failed load removes the view with GONE so it
            // takes no space, and a successful load makes it visible.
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
    }
}
