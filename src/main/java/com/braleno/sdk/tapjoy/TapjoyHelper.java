package com.braleno.sdk.tapjoy;

import android.app.Activity;

import com.braleno.sdk.util.Logger;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

/**
 * Static entry points for Tapjoy SDK setup and the GDPR consent.
 */
public class TapjoyHelper {

    /**
     * Consent is set before connecting, so the SDK starts with the user's choice. The application
     * context is passed, so the SDK never holds the activity.
     */
    public static void init(Activity activity, String sdkKey, boolean hasConsent) {
        updateConsent(hasConsent);
        Tapjoy.connect(activity.getApplicationContext(), sdkKey, null, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Logger.d(Tapjoy.class.getSimpleName(), "Tapjoy connected");
            }

            @Override
            public void onConnectFailure() {
                Logger.error(Tapjoy.class.getSimpleName(), "Error on connecting Tapjoy");
            }
        });
    }

    /**
     * Tapjoy takes the consent as "1" (given) or "0" (refused).
     */
    public static void updateConsent(boolean hasConsent) {
        Tapjoy.setUserConsent(hasConsent ? "1" : "0");
    }
}
