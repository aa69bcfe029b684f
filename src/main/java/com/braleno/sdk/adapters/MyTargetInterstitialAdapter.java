/*
 * Wraps a MyTarget InterstitialAd as a full-screen adapter. load creates the ad on first use and
 * reuses it afterwards; on creation it sets the "mediation" custom parameter and the listener, and
 * every call then asks the ad to load. The listener raises the loaded flag on load and lowers it
 * on display, so isReady holds only from a load callback until the ad is shown, and show reports
 * an error outside that window. Each callback ignores events from any InterstitialAd other than
 * the one currently held.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.CustomParams;

public class MyTargetInterstitialAdapter extends BaseAdapter {

    private InterstitialAd ad;
    /**
     * True only between onLoad and onDisplay; load clears it first so a reload in progress never
     * reads as ready.
     */
    private boolean loaded = false;

    public MyTargetInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    private InterstitialAd.InterstitialAdListener listener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(@NonNull InterstitialAd ad) {
            // After destroy the field is null, so callbacks still arriving from the old ad fail
            // this identity check and are ignored; the same guard repeats in every callback.
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            loaded = true;
            notifyLoaded();
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad) {
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            notifyError(new NoAdsException());
        }

        @Override
        public void onClick(@NonNull InterstitialAd ad) {
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            notifyClicked();
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd ad) {
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            notifyDismissed();
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd ad) {
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            notifyCompleted();
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd ad) {
            if (ad != MyTargetInterstitialAdapter.this.ad)
                return;
            // Clearing on display means a shown ad cannot be shown again until another load
            // completes.
            loaded = false;
            notifyShown();
        }
    };

    @Override
    public boolean isReady() {
        return ad != null && loaded;
    }

    @Override
    public void load(Activity activity) {
        loaded = false;
        if (ad == null) {
            // NumberFormatException if placementId is null or not a decimal integer.
            ad = new InterstitialAd(Integer.valueOf(getNetwork().placementId), activity);

            final CustomParams customParams = ad.getCustomParams();
            if (customParams != null) {
                customParams.setCustomParam("mediation", "4");
            }

            ad.setListener(listener);
        }
        ad.load();
    }

    @Override
    public void show(Activity activity) {
        // Example: show before onLoad, or a second show after onDisplay, gives isReady false and
        // an "Ad not available" error, with no call to the ad.
        if (!isReady()) {
            notifyError(new AdError("Ad not available"));
            return;
        }
        ad.show();
    }

    /**
     * Pause and resume need no handling for this ad, so both are empty.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (ad != null) {
            ad.destroy();
            // Nulling the ad keeps isReady false from now on, and a later load would build a new
            // ad.
            ad = null;
        }
        listener = null;
    }
}
