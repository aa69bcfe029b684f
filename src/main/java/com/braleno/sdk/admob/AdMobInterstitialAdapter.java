/*
 * Wraps one AdMob InterstitialAd in the BaseAdapter contract. load builds the ad on first use and
 * asks for it with the request from AdMobHelper, and show plays it only once isLoaded reports
 * true. A single listener, kept for the adapter's whole life, turns AdMob's load, failure, open,
 * click and close events into BaseAdapter's notify calls. After destroy the next load starts over
 * with a new InterstitialAd.
 */
package com.braleno.sdk.admob;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial for the ad unit (the placement id), created on the first load and reused.
 */
public class AdMobInterstitialAdapter extends BaseAdapter {

    private InterstitialAd interstitial;

    public AdMobInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        // AdMob takes the ad unit only once per InterstitialAd.
        if (interstitial == null) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(getNetwork().placementId);
            interstitial.setAdListener(listener);
        }
        // Each load sends a new request, even on a reused InterstitialAd, and that request drops
        // personalisation while consent is off.
        interstitial.loadAd(AdMobHelper.buildRequest());
    }

    @Override
    public boolean isReady() {
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            // Showing an ad that has not loaded is reported as an error, not ignored.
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
        // After this, isReady returns false and the next load builds a new InterstitialAd and
        // attaches the listener again.
        interstitial = null;
    }

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // AdMob gives only a numeric code, which goes into the message unchanged.
            notifyError(new AdLoadError("AdMob error " + errorCode));
        }

        @Override
        public void onAdOpened() {
            notifyShown();
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            notifyDismissed();
        }
    };
}
