/*
 * Wraps AdColony for the fullscreen formats. init configures AdColony with the app id and every
 * format's placement id as zones, and installs one static reward listener; updateConsent replaces
 * only the app options. load requests an interstitial for this network's zone, and this adapter's
 * own listener stores the filled ad and reports load, open, click and close to the base class.
 * show hands the stored ad over once and marks this adapter as showing, so the shared reward
 * listener can pass a successful reward to it as completed. destroy drops the ad and clears
 * showing only if it points here.
 */
package com.braleno.sdk.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.InitResponse;

/**
 * AdColony adapter for every fullscreen format: each format is an AdColony interstitial of its
 * zone (the placement id), and a rewarded zone's reward arrives through AdColony's one reward
 * listener.
 */
public class AdColonyAdapter extends BaseAdapter {

    /**
     * The adapter whose ad is on screen: the one the reward listener reports to.
     */
    private static AdColonyAdapter showing;
    /**
     * Set by onRequestFilled; cleared by a new load, by show and by destroy. isReady tests only
     * this field.
     */
    private AdColonyInterstitial ad;

    /**
     * AdColony needs every zone up front: the placement ids of the network's formats.
     */
    public static void init(Activity activity, InitResponse.NetworkConfig config, boolean hasConsent) {
        // One zone per format in the same order, so two formats with placement ids give two zone
        // ids.
        String[] zoneIds = new String[config.formats.length];
        for (int i = 0; i < zoneIds.length; i++) {
            zoneIds[i] = config.formats[i].placementId;
        }
        AdColony.configure(activity, appOptions(hasConsent), config.appId, zoneIds);
        // Set once in init for all adapters; load does not set it again.
        AdColony.setRewardListener(rewardListener);
    }

    public static void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean hasConsent) {
        // Only the options change; activity and config are not used.
        AdColony.setAppOptions(appOptions(hasConsent));
    }

    private static AdColonyAppOptions appOptions(boolean hasConsent) {
        // GDPR is always marked as required. The consent string is "1" with consent and "0"
        // without.
        return new AdColonyAppOptions().setGDPRRequired(true).setGDPRConsentString(hasConsent ? "1" : "0");
    }

    public AdColonyAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        // Cleared first, so isReady stays false until this request is filled.
        ad = null;
        // AdColony refuses the request when it was not configured.
        if (!AdColony.requestInterstitial(getNetwork().placementId, listener)) {
            notifyError(new AdError("Not initialized"));
        }
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        // Set before the ad opens, so a reward that arrives during playback finds this adapter.
        showing = this;
        // One load allows one show.
        AdColonyInterstitial toShow = ad;
        ad = null;
        toShow.show();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        // showing is cleared only while it still points here, so destroying an older adapter does
        // not cut off the one on screen.
        super.destroy();
        ad = null;
        if (showing == this) showing = null;
    }

    /**
     * One listener per adapter instance, so a fill or an event reaches the adapter that made the
     * request.
     */
    private final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial filled) {
            ad = filled;
            notifyLoaded();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // An unfilled zone reports NoAdsException, which differs from the "Not initialized"
            // error when AdColony refuses the request.
            notifyError(new NoAdsException());
        }

        @Override
        public void onOpened(AdColonyInterstitial opened) {
            notifyShown();
        }

        @Override
        public void onClicked(AdColonyInterstitial clicked) {
            notifyClicked();
        }

        @Override
        public void onClosed(AdColonyInterstitial closed) {
            notifyDismissed();
        }
    };

    /**
     * A single static listener shared by all instances. It passes on a reward only when it
     * succeeded and some adapter is showing.
     */
    private static final AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward reward) {
            if (showing != null && reward.success()) showing.notifyCompleted();
        }
    };
}
