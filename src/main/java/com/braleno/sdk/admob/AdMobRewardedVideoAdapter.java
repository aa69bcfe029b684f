/*
 * Adapts AdMob's rewarded video to BaseAdapter. load fetches the instance for the activity,
 * attaches this adapter's listener and asks for the placement with the consent-aware request from
 * AdMobHelper, and show plays the video only while isLoaded is true. The listener maps load,
 * failure, open, leaving the application, reward and close onto BaseAdapter's notify calls. The
 * start and end of video playback are not passed on.
 */
package com.braleno.sdk.admob;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob rewarded video. AdMob has one rewarded video instance, so each load takes over its
 * listener.
 */
public class AdMobRewardedVideoAdapter extends BaseAdapter {

    private RewardedVideoAd ad;

    public AdMobRewardedVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        // The instance is fetched again on every load and stored, so that isReady and show can
        // reach it.
        ad = MobileAds.getRewardedVideoAdInstance(activity);
        ad.setRewardedVideoAdListener(listener);
        // Here the placement id is used as the AdMob ad unit. Personalisation is off while consent
        // is missing.
        ad.loadAd(getNetwork().placementId, AdMobHelper.buildRequest());
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        ad.show();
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
        // Only the reference is dropped. The listener set by the last load stays on the instance.
        ad = null;
    }

    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            notifyError(new AdLoadError("AdMob error " + errorCode));
        }

        @Override
        public void onRewardedVideoAdOpened() {
            notifyShown();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // AdMob's rewarded video tells of a click only as leaving the application.
            notifyClicked();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The reward is reported as completion. The RewardItem's type and amount are not read,
            // because the controller takes currency and amount from the network entry instead.
            notifyCompleted();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            notifyDismissed();
        }

        /*noop*/
        @Override
        public void onRewardedVideoStarted() {
        }

        // Completion is reported through onRewarded, so the end of playback alone does not count.
        @Override
        public void onRewardedVideoCompleted() {
        }
    };
}
