// Stand-in for the Google Mobile Ads SDK: it never has an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
}
