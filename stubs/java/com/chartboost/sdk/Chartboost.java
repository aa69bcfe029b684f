// Stand-in, not the real Chartboost SDK.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

import standin.StandInUser;

public final class Chartboost {
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    /**
     * Only logs here; Chartboost starts its SDK with these ids.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "startWithAppId appId=" + appId + " appSignature=" + appSignature);
    }

    /**
     * Only logs, unlike Chartboost, which applies the restriction.
     */
    public static void restrictDataCollection(Context context, boolean restrict) {
        Log.i("Chartboost", "restrictDataCollection " + restrict);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }
    public static void cacheInterstitial(String location) { cache(false, location); }
    public static void cacheRewardedVideo(String location) { cache(true, location); }
    public static boolean hasInterstitial(String location) { return cached.contains("i" + location); }
    public static boolean hasRewardedVideo(String location) { return cached.contains("r" + location); }
    public static void showInterstitial(String location) { show(false, location); }
    public static void showRewardedVideo(String location) { show(true, location); }

    private static void cache(boolean rewarded, String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (location == null || location.isEmpty()) {
                if (rewarded) delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
                else delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
                return;
            }
            cached.add((rewarded ? "r" : "i") + location);
            if (rewarded) delegate.didCacheRewardedVideo(location);
            else delegate.didCacheInterstitial(location);
        });
    }

    private static void show(boolean rewarded, String location) {
        cached.remove((rewarded ? "r" : "i") + location);
        if (rewarded) delegate.didDisplayRewardedVideo(location);
        else delegate.didDisplayInterstitial(location);
        StandInUser.showing(new StandInUser.Ad() {
            public void click() {
                if (rewarded) delegate.didClickRewardedVideo(location);
                else delegate.didClickInterstitial(location);
            }
            // The reward is always 1 here, not the amount Chartboost reports.
            public void complete() { if (rewarded) delegate.didCompleteRewardedVideo(location, 1); }
            public void close() {
                if (rewarded) delegate.didDismissRewardedVideo(location);
                else delegate.didDismissInterstitial(location);
            }
        });
    }
}
