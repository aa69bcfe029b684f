/*
 * Adapts a StartAppAd to the BaseAdapter lifecycle. load makes a new ad, attaches the video
 * listener, tags the request with the placement id and loads it in the mode picked from the
 * network's ad type; the load listener reports loaded or StartApp's failure message. show passes
 * the display listener, whose events become shown, clicked, dismissed or an error, while the video
 * listener adds completion for a video watched to the end. destroy clears the ad after the base
 * teardown, so isReady then reports false.
 */
package com.braleno.sdk.startapp;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.AdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * One StartApp adapter for every fullscreen format: the network's ad type picks StartApp's ad
 * mode, and the placement id is sent as StartApp's ad tag.
 */
public class StartAppAdapter extends BaseAdapter {
    /**
     * Null before the first load and after destroy.
     */
    private StartAppAd ad;

    public StartAppAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void load(Activity activity) {
        // Each load makes a new ad, so an earlier unshown one is dropped.
        ad = new StartAppAd(activity);
        // Attached before loading, so a rewarded video's completion reaches this adapter.
        ad.setVideoListener(videoListener);
        AdPreferences preferences = new AdPreferences();
        preferences.setAdTag(getNetwork().placementId);
        ad.loadAd(getAdMode(), preferences, loadListener);
    }

    /**
     * REWARDED_VIDEO and VIDEO map to StartApp's modes of the same name; any other ad type gets
     * AUTOMATIC.
     */
    private StartAppAd.AdMode getAdMode() {
        if (getNetwork().adType == AdFormat.REWARDED_VIDEO) return StartAppAd.AdMode.REWARDED_VIDEO;
        if (getNetwork().adType == AdFormat.VIDEO) return StartAppAd.AdMode.VIDEO;
        return StartAppAd.AdMode.AUTOMATIC;
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        ad.showAd(displayListener);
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
        ad = null;
    }

    private final AdEventListener loadListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // The failed Ad carries StartApp's own error message, which becomes the load error.
            notifyError(new AdLoadError(ad.getErrorMessage()));
        }
    };

    private final AdDisplayListener displayListener = new AdDisplayListener() {
        @Override
        public void adDisplayed(Ad ad) {
            notifyShown();
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            // An ad that was ready but still not displayed is reported as an error.
            notifyError(new AdError("Ad not displayed"));
        }

        @Override
        public void adClicked(Ad ad) {
            notifyClicked();
        }

        @Override
        public void adHidden(Ad ad) {
            notifyDismissed();
        }
    };

    /**
     * StartApp reports a rewarded video watched to the end here, separately from the display
     * events.
     */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoCompleted() {
            notifyCompleted();
        }
    };
}
