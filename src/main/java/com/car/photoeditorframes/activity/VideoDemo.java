/*
 * Shows a rewarded video ad from a button on a single screen. onCreate inflates the layout,
 * requests the first ad through loadAd, and wires the button to show the ad once it reports
 * loaded. The activity is itself the ad's listener, so each ad event arrives in one of the
 * callbacks below, which log it. Closing the ad or finishing the video calls loadAd again to
 * request a fresh ad, and onDestroy detaches the listener before the activity goes away.
 */
package com.car.photoeditorframes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.car.photoeditorframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class VideoDemo extends AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    Button button;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    String logTag = "TAG";
    boolean adLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demo);

        button = (Button) findViewById(R.id.btnClick);

        // loadAd runs before the click listener is attached, so a request has been sent by the
        // time the button can be pressed.
        loadAd();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adLoaded = false;
                // The click handler clears adLoaded and shows the ad only when rewardedAd.isLoaded()
                // reports true; a click before that does nothing.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }
            }
        });

    }

    private void loadAd() {
        // Each call fetches the shared rewarded-ad instance from MobileAds and registers this
        // activity for its callbacks again.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);

        AdRequest adRequest = null;

        // A request is built and sent only when no ad is loaded, so repeated calls from the
        // callbacks do not replace an ad that is ready.
        if (!rewardedAd.isLoaded()) {
            adRequest = new AdRequest.Builder().build();
            rewardedAd.loadAd("YOUR_AD_UNIT_ID",
                    adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops the shared ad instance from calling back into this destroyed
        // activity.
        rewardedAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e(logTag, "onRewardedVideoAdFailedToLoad: ");
        adLoaded = false;
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        Log.e(logTag, "onRewardedVideoAdClosed: ");
        adLoaded = false;
        // Requests the next ad as soon as the current one is dismissed.
        loadAd();
    }

    @Override
    public final void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
        Log.e(logTag, "onRewarded: ");
        adLoaded = false;
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
        Log.e(logTag, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        Log.e(logTag, "onRewardedVideoAdOpened: ");
    }

    @Override
    public final void onRewardedVideoStarted() {
        Log.e(logTag, "onRewardedVideoStarted: ");
    }

    @Override
    public final void onRewardedVideoCompleted() {
        Log.e(logTag, "onRewardedVideoCompleted: ");
        // Also asks for a new ad when the video ends; loadAd skips the request if one is already
        // loaded.
        loadAd();
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        Log.e(logTag, "onRewardedVideoAdLoaded: ");
        adLoaded = true;
    }
}
