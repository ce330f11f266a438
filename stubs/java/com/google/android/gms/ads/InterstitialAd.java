// Stand-in for the Google Mobile Ads SDK: it never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}
    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return false; }
    public void show() {}

    /**
     * Unlike the SDK, this never loads an ad and always posts a failure with code 3.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(3); }
        });
    }
}
