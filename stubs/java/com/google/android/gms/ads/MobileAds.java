// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Only logs here, where AdMob initializes the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize applicationCode=" + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }
}
