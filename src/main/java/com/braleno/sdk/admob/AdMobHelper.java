package com.braleno.sdk.admob;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Static entry points for AdMob setup and consent. AdMob takes consent per request: without it,
 * each request asks for non-personalised ads.
 */
public class AdMobHelper {

    private static boolean hasConsent;

    public static void init(Context context, String appId, boolean hasConsent) {
        updateConsent(hasConsent);
        MobileAds.initialize(context.getApplicationContext(), appId);
    }

    public static void updateConsent(boolean hasConsent) {
        AdMobHelper.hasConsent = hasConsent;
    }

    /**
     * A request that carries the "npa" extra while there is no consent.
     */
    static AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!hasConsent) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
