/*
 * Adapts a Facebook RewardedVideoAd to BaseAdapter. Each load releases any earlier ad, builds a
 * fresh one for the placement, attaches the shared listener and starts loading. The listener maps
 * loaded and error to the load outcome, and impression, click, completion and close to shown,
 * clicked, completed and dismissed. show works only once isReady holds, which needs both an ad and
 * Facebook's loaded flag. destroy and load both go through destroyAd, so an ad is released the
 * same way either way.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Facebook Audience Network rewarded video for the placement; Facebook needs no SDK init.
 */
public class FacebookRewardedVideoAdapter extends BaseAdapter {
    /**
     * Null before the first load and after destroy.
     */
    private RewardedVideoAd ad;

    public FacebookRewardedVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public boolean isReady() {
        // Stays false until Facebook reports the current ad as loaded, so a show during loading
        // reports an error.
        return ad != null && ad.isAdLoaded();
    }

    @Override
    public void load(Activity activity) {
        // Each load makes a new ad; the earlier one is released first.
        destroyAd();
        ad = new RewardedVideoAd(activity, getNetwork().placementId);
        ad.setAdListener(listener);
        ad.loadAd();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            // Fully qualified because the imported Facebook AdError takes the simple name.
            notifyError(new com.braleno.sdk.errors.AdError("Not ready yet"));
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
        destroyAd();
    }

    private void destroyAd() {
        if (ad != null) {
            ad.destroy();
            // Clearing after release keeps isReady false and makes a second destroyAd a no-op.
            ad = null;
        }
    }

    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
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
         * Facebook has no display callback for rewarded video: the impression is the show.
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            notifyShown();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClicked();
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion is forwarded with no reward data, since this Facebook callback takes no
            // arguments.
            notifyCompleted();
        }

        @Override
        public void onRewardedVideoClosed() {
            // Closing after completion still reports dismissed, so completed and dismissed can
            // both arrive for one show.
            notifyDismissed();
        }
    };
}
