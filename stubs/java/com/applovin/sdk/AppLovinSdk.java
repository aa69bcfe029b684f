// Stand-in, not the real AppLovin SDK.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(String sdkKey) { this.sdkKey = sdkKey; }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        // A new instance each call, unlike AppLovin's shared one.
        return new AppLovinSdk(sdkKey);
    }

    public void initializeSdk() { Log.i("AppLovinSdk", "initializeSdk sdkKey=" + sdkKey); }
    public AppLovinAdService getAdService() { return adService; }
}
