// Stand-in for the Google Mobile Ads SDK: it never has an ad.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount, unlike the SDK's reward item.
 */
public interface RewardItem {}
