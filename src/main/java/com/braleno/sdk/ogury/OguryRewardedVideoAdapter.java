package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

/**
 * Ogury opt-in (rewarded) video for the placement (Ogury's ad unit id). Ogury reports no click, so
 * none is passed on.
 */
public class OguryRewardedVideoAdapter extends BaseAdapter {
    private PresageOptinVideo video;

    public OguryRewardedVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public boolean isReady() {
        return video != null && video.isLoaded();
    }

    @Override
    public void load(Activity activity) {
        // Each load makes a new video, so an earlier unshown one is dropped.
        video = new PresageOptinVideo(activity, new AdConfig(getNetwork().placementId));
        video.setOptinVideoCallback(callback);
        video.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        video.show();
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
        video = null;
    }

    private final PresageOptinVideoCallback callback = new PresageOptinVideoCallback() {
        @Override
        public void onAdNotAvailable() {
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

        /**
         * The reward set up on Ogury's side is not read: the reward reported is the mediation's.
         */
        @Override
        public void onAdRewarded(RewardItem rewardItem) {
            notifyCompleted();
        }

        @Override
        public void onAdClosed() {
            notifyDismissed();
        }

        @Override
        public void onAdError(int code) {
            notifyError(new AdError("Ogury error " + code));
        }

        /*noop: onAdLoaded follows*/
        @Override
        public void onAdAvailable() {}
    };
}
