// Stand-in, not the real StartApp SDK.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/** StartApp's SDK entry point; it logs the app id and consent it is given (tag "StartAppSDK"). */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.i("StartAppSDK", "init appId=" + appId + " returnAds=" + returnAdsEnabled);
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        Log.i("StartAppSDK", "consent " + consentType + "=" + enabled);
    }
}
