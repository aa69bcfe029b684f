package com.braleno.sdk.applovin;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

/**
 * Static entry points for AppLovin SDK setup and consent; the adapters use the SDK instance made
 * here.
 */
public class AppLovinHelper {

    private static AppLovinSdk sdk;

    public static void init(Context context, String sdkKey, boolean hasConsent) {
        // Consent is set before the SDK starts, so its first requests already follow it.
        updateConsent(context, hasConsent);
        sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context.getApplicationContext());
        sdk.initializeSdk();
    }

    public static void updateConsent(Context context, boolean hasConsent) {
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    static AppLovinSdk getSdk() {
        return sdk;
    }
}
