/*
 * Shows a full-screen splash and makes sure an interstitial ad load has started, both on create
 * and on every resume. After a 3000 ms delay it opens HomeActivity straight away if
 * showInterstitialAd reports that nothing was shown. Otherwise it waits for the ad to close,
 * discards it, starts loading the next one and then opens HomeActivity. onDestroy cancels the
 * pending delayed step.
 */
package com.car.photoeditorframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.car.photoeditorframes.MainApplication;
import com.car.photoeditorframes.R;
import com.google.android.gms.ads.AdListener;

public class SplashScreen extends AppCompatActivity {
    Runnable splashRunnable;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        if(!MainApplication.getInstance().isAdLoaded())
            MainApplication.getInstance().loadInterstitialAd();

        // Replaces the field's initial Handler; onDestroy removes callbacks from this same
        // instance, which is the one that gets the post.
        handler = new Handler();
        splashRunnable = new Runnable() {
            @Override
            public final void run() {
                // Open the home activity right away or once the ad is closed
                if(!MainApplication.getInstance().showInterstitialAd()){
                    Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // The close listener is attached only after showInterstitialAd returned true,
                    // so navigation waits on onAdClosed.
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public final void onAdClosed() {
                            super.onAdClosed();
                            // Same teardown as after saving: the listener is detached and the ad
                            // and request are nulled before a fresh load, so the next show uses a
                            // new ad.
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();

                            Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public final void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public final void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        };

        handler.postDelayed(splashRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        // A splash closed before its 3 s opens nothing later.
        handler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!MainApplication.getInstance().isAdLoaded())
            MainApplication.getInstance().loadInterstitialAd();
    }
}
