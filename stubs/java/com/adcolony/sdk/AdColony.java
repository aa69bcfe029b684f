// Stand-in, not the real AdColony SDK.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColony {
    private static AdColonyAppOptions appOptions;
    private static boolean configured;

    static AdColonyRewardListener rewardListener;

    /**
     * Only stores the options and logs the ids in this stub, where AdColony's configure starts the
     * SDK.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        appOptions = options;
        configured = true;
        Log.i("AdColony", "configure appId=" + appId + " zoneIds=" + String.join(",", zoneIds));
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) { appOptions = options; return true; }
    public static AdColonyAppOptions getAppOptions() { return appOptions; }
    public static boolean setRewardListener(AdColonyRewardListener listener) { rewardListener = listener; return true; }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (!configured) return false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId == null || zoneId.isEmpty()) listener.onRequestNotFilled(new AdColonyZone());
            else listener.onRequestFilled(new AdColonyInterstitial(listener));
        });
        return true;
    }
}
