/*
 * When the interstitial shown after a save is closed, the spent ad, its listener and its request
 * are dropped from MainApplication and a new load is started. The task's activity then opens the
 * saved image full screen. The load and failure callbacks only defer to AdListener's defaults.
 */
package com.car.photoeditorframes.activity;

import com.car.photoeditorframes.MainApplication;
import com.google.android.gms.ads.AdListener;

final class SavedImageAdListener extends AdListener
{
    final MainActivity.SaveImageTask task;

    SavedImageAdListener(MainActivity.SaveImageTask task)
    {
        this.task = task;
    }

    @Override
    public final void onAdClosed()
    {
        super.onAdClosed();
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        task.activity.openFullScreenImage();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void onAdLoaded()
    {
        super.onAdLoaded();
    }
}
