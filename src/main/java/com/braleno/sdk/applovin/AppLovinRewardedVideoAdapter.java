/*
 * Adapts an AppLovin incentivized interstitial to the BaseAdapter lifecycle. load gets the SDK
 * from AppLovinHelper, creates an interstitial for the placement id and preloads it, turning the
 * load listener's outcome into notifyLoaded or notifyError. show needs isReady and passes one
 * shared Events object as the playback, display and click listener. That object maps display, hide
 * and click to shown, dismissed and clicked, and a fully watched video to completed. destroy drops
 * the ad, so isReady turns false.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;

/**
 * AppLovin rewarded video through an incentivized interstitial; a video watched to the end is the
 * reward.
 */
public class AppLovinRewardedVideoAdapter extends BaseAdapter {

    /**
     * Null before the first load that finds an SDK instance, and again after destroy; isReady
     * depends on it.
     */
    private AppLovinIncentivizedInterstitial ad;

    public AppLovinRewardedVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        AppLovinSdk sdk = AppLovinHelper.getSdk();
        // Without an SDK instance no interstitial is created, so the load ends with an error and
        // the field keeps its previous value.
        if (sdk == null) {
            notifyError(new AdError("Not initialized"));
            return;
        }
        // Each load replaces the previous interstitial object with a new one for the current
        // placement.
        ad = AppLovinIncentivizedInterstitial.create(getNetwork().placementId, sdk);
        ad.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                notifyLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Only AppLovin's integer code reaches the message, appended as is.
                notifyError(new AdLoadError("AppLovin error " + errorCode));
            }
        });
    }

    @Override
    public boolean isReady() {
        // Both a created ad and AppLovin's own readiness are required, so this is false before
        // load, during preload and after destroy.
        return ad != null && ad.isAdReadyToDisplay();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        // No reward listener: the reward is taken from the video playback, not from AppLovin's
        // server validation.
        ad.show(activity, null, events, events, events);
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
        // Clearing the field makes isReady false, so a later show reports "Not ready yet" instead
        // of reaching the released ad.
        ad = null;
    }

    /**
     * One instance fills all three listener roles that show passes to AppLovin.
     */
    private final Events events = new Events();

    private class Events implements AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
        @Override
        public void adDisplayed(AppLovinAd shown) {
            notifyShown();
        }

        @Override
        public void adHidden(AppLovinAd shown) {
            notifyDismissed();
        }

        @Override
        public void adClicked(AppLovinAd clicked) {
            notifyClicked();
        }

        @Override
        public void videoPlaybackBegan(AppLovinAd shown) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd shown, double percentViewed, boolean fullyWatched) {
            // A partly watched video calls nothing, whatever percentViewed is, so no completion is
            // reported for it.
            if (fullyWatched) {
                notifyCompleted();
            }
        }
    }
}
