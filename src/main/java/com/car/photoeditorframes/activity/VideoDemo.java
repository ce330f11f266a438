package com.car.photoeditorframes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.car.photoeditorframes.R;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.internal.brh;

public class VideoDemo extends AppCompatActivity implements com.google.android.gms.ads.reward.c {

    Button button;
    private com.google.android.gms.ads.reward.b rewardedAd;
    String logTag = "TAG";
    boolean adLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demo);

        button = (Button) findViewById(R.id.btnClick);

        loadAd();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adLoaded = false;
                // The click handler clears adLoaded and shows the ad only when rewardedAd.a()
                // reports true; a click before that does nothing.
                if (rewardedAd.a()) {
                    rewardedAd.b();
                }
            }
        });

    }

    /**
     * Creates a fresh rewarded ad object, registers this activity as its listener and requests an
     * ad only when none is reported ready.
     */
    private void loadAd() {
        rewardedAd = brh.a().a(this);
        rewardedAd.a(this);

        c_2 adRequest = null;

        if (!rewardedAd.a()) {
            adRequest = new c_2.a_2().a();
            rewardedAd.a("YOUR_AD_UNIT_ID",
                    adRequest);
        }
    }

    @Override
    public final void c(int errorCode) {
        Log.e(logTag, "onRewardedVideoAdFailedToLoad: ");
        adLoaded = false;
    }

    @Override
    public final void i() {
        Log.e(logTag, "onRewardedVideoAdClosed: ");
        adLoaded = false;
        // A closed ad is replaced right away so the next click has one to show.
        loadAd();
    }

    @Override
    public final void a(com.google.android.gms.ads.reward.a_2 rewardItem) {
        Log.e(logTag, "onRewarded: ");
        adLoaded = false;
    }

    @Override
    public final void j() {
        Log.e(logTag, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public final void g() {
        Log.e(logTag, "onRewardedVideoAdOpened: ");
    }

    @Override
    public final void h() {
        Log.e(logTag, "onRewardedVideoStarted: ");
    }

    @Override
    public final void k() {
        Log.e(logTag, "onRewardedVideoCompleted: ");
        // Completion also starts a new load, so a completed and then closed ad triggers loadAd
        // twice.
        loadAd();
    }

    @Override
    public final void f() {
        Log.e(logTag, "onRewardedVideoAdLoaded: ");
        // The only place that sets adLoaded to true.
        adLoaded = true;
    }
}
