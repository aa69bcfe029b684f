// Stand-in, not the real InMobi SDK: a placement id above 0 loads, any other has no fill.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import standin.StandInUser;

public final class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdDismissed(InMobiInterstitial ad);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onUserLeftApplication(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdReceived(InMobiInterstitial ad);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean isReady() { return ready; }

    /**
     * No network request is made here; the answer is posted to the main looper, while InMobi
     * fetches an ad from its servers.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = placementId > 0;
            if (ready) listener.onAdLoadSucceeded(this);
            else listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        });
    }

    public void show() {
        ready = false;
        listener.onAdDisplayed(this);
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { listener.onUserLeftApplication(InMobiInterstitial.this); }
            // The reward map is always empty here, while InMobi passes the rewards set for the
            // placement.
            public void complete() { listener.onAdRewardActionCompleted(InMobiInterstitial.this, new HashMap<>()); }
            public void close() { listener.onAdDismissed(InMobiInterstitial.this); }
        });
    }
}
