// Stand-in for the Google Mobile Ads SDK: it never has an ad.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }
    public boolean isLoaded() { return false; }
    public void show() {}

    /**
     * Unlike the SDK, this never loads an ad and always posts a failure with code 3.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onRewardedVideoAdFailedToLoad(3); }
        });
    }
}
