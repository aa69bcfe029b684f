/*
 * Adapts a Presage interstitial to the BaseAdapter lifecycle: load builds and loads a fresh
 * interstitial for the network's placement, isReady asks it whether it has loaded, and show plays
 * it only then. The one callback object turns each Presage event into the matching notify call
 * (loaded, shown, dismissed or an error), and destroy drops the interstitial after the base
 * teardown.
 */
package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

/**
 * Ogury interstitial for the placement (Ogury's ad unit id). Ogury reports no click, so none is
 * passed on.
 */
public class OguryInterstitialAdapter extends BaseAdapter {
    /**
     * Null before the first load and after destroy; isReady treats null as not ready.
     */
    private PresageInterstitial interstitial;

    public OguryInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public boolean isReady() {
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public void load(Activity activity) {
        // Each load makes a new interstitial, so an earlier unshown one is dropped.
        interstitial = new PresageInterstitial(activity, new AdConfig(getNetwork().placementId));
        // Set before load, so the load's events reach this adapter.
        interstitial.setInterstitialCallback(callback);
        interstitial.load();
    }

    @Override
    public void show(Activity activity) {
        // Showing without a loaded ad is reported as an error rather than ignored.
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        interstitial.show();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        interstitial = null;
    }

    /**
     * A field, so every interstitial made by load reports to the same callback.
     */
    private final PresageInterstitialCallback callback = new PresageInterstitialCallback() {
        @Override
        public void onAdNotAvailable() {
            // No fill is told apart from a failed load by its error type.
            notifyError(new NoAdsException());
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            notifyError(new AdLoadError("Ad not loaded"));
        }

        @Override
        public void onAdDisplayed() {
            notifyShown();
        }

        @Override
        public void onAdClosed() {
            notifyDismissed();
        }

        @Override
        public void onAdError(int code) {
            // The numeric code is only copied into the message.
            notifyError(new AdError("Ogury error " + code));
        }

        /*noop: onAdLoaded follows*/
        @Override
        public void onAdAvailable() {}
    };
}
