/*
 * Adapts a Facebook AdView to the BannerNetworkAdapter lifecycle. createView must run before load:
 * it builds the AdView for the placement and attaches the shared listener. load only starts
 * loading that view, and reports an error if none exists. The listener turns Facebook's loaded,
 * error, impression and click callbacks into the notify methods. destroy releases the view and
 * clears the field, so a later load fails until createView runs again.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Wraps one Facebook Audience Network banner (50 dp high, the width of its container), created by
 * createView and filled by load.
 */
public class FacebookBannerAdapter extends BannerNetworkAdapter {
    /**
     * Set by createView and cleared by destroy; load depends on it being set.
     */
    private AdView adView;

    public FacebookBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public View createView(Activity activity) {
        adView = new AdView(activity, getNetwork().placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(listener);
        return adView;
    }

    @Override
    public void load(Activity activity) {
        if (adView == null) {
            // Fully qualified because the imported com.facebook.ads.AdError takes the simple name.
            notifyError(new com.braleno.sdk.errors.AdError("Ad not available"));
            return;
        }
        // Loaded or failed arrives later through the listener, not from this call.
        adView.loadAd();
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
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes a second destroy a no-op and makes later loads report an
            // error.
            adView = null;
        }
    }

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Only Facebook's message text is kept; its error code is dropped.
            notifyError(new AdLoadError(adError.getErrorMessage()));
        }

        /**
         * Facebook logs the impression once the banner is on screen: that is the show.
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            notifyShown();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClicked();
        }
    };
}
