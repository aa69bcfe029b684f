package com.braleno.sdk.startapp;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Static entry points for StartApp SDK setup and the GDPR consent.
 */
public class StartAppHelper {

    /**
     * Return ads (the SDK's own ads when the user comes back to the app) are turned off, so
     * StartApp shows only the ads the mediation asks for.
     */
    public static void init(Activity activity, String appId, boolean hasConsent) {
        StartAppSDK.init(activity, appId, false);
        updateConsent(activity, hasConsent);
    }

    /**
     * "pas" is StartApp's consent type for personalised ads; the choice is stamped with the
     * current time.
     */
    public static void updateConsent(Context context, boolean hasConsent) {
        StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), hasConsent);
    }
}
