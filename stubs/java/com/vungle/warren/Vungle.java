// Stand-in, not the real Vungle SDK: init logs its app id; a placement id loads, none has no ad.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import standin.StandInUser;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    private static Consent consent;
    /** Placements that loaded once, and those with an ad to play. */
    private static final Set<String> valid = new HashSet<>(), cached = new HashSet<>();

    public static void init(String appId, Context context, final InitCallback callback) {
        Log.i("Vungle", "init " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() { return initialized; }
    public static void updateConsentStatus(Consent status, String consentMessageVersion) { consent = status; }
    public static Consent getConsentStatus() { return consent; }
    /**
     * Lists only the placements loaded so far, while Vungle returns all placements of the app
     * after init.
     */
    public static Collection<String> getValidPlacements() { return new ArrayList<>(valid); }
    public static boolean canPlayAd(String placementId) { return cached.contains(placementId); }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                return;
            }
            valid.add(placementId);
            cached.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    /**
     * Plays and calls onAdStart even when canPlayAd is false, while Vungle reports onError
     * instead.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        cached.remove(placementId);
        callback.onAdStart(placementId);
        StandInUser.showing(new StandInUser.Ad() {
            boolean clicked, completed;
            public void click() { clicked = true; }
            public void complete() { completed = true; }
            public void close() { callback.onAdEnd(placementId, completed, clicked); }
        });
    }
}
