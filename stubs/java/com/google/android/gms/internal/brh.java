// Stand-in for the Google Mobile Ads SDK: it never has an ad.
// brh.a().a(context) is how the app gets its rewarded video ad.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class brh {
    private static final brh INSTANCE = new brh();

    public static brh a() { return INSTANCE; }

    public RewardedVideoAd a(Context context) { return new RewardedVideoAd(); }
}
