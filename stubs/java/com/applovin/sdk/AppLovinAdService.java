// Stand-in, not the real AppLovin SDK.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-empty zone id fills at once here, while AppLovin's service requests an ad
            // from its servers and can get no fill.
            if (zoneId == null || zoneId.isEmpty()) listener.failedToReceiveAd(204);
            else listener.adReceived(new AppLovinAd() { });
        });
    }
}
