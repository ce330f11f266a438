package com.car.photoeditorframes.activity;

import com.car.photoeditorframes.MainApplication;
import com.google.android.gms.ads.AdListener;

final class MainActivity$SaveImageTask$2 extends AdListener
{
    final MainActivity.SaveImageTask task;

    MainActivity$SaveImageTask$2(MainActivity.SaveImageTask task)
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
