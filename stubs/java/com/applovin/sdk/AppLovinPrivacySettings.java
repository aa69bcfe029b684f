// Stand-in, not the real AppLovin SDK.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) { hasUserConsent = consent; }
    public static boolean hasUserConsent(Context context) { return hasUserConsent; }
}
