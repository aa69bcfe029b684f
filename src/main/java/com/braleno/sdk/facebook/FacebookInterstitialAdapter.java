/*
 * Adapts a Facebook InterstitialAd to BaseAdapter. Each load builds a fresh ad for the placement,
 * attaches the shared listener and starts loading. The listener maps loaded, error, displayed,
 * clicked and dismissed to the notify methods, and ignores the impression. show works only once
 * isReady holds, which needs both an ad and Facebook's loaded flag. destroyAd is the one place the
 * ad is released; load calls it before replacing the ad, and destroy calls it as well.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook Audience Network interstitial for the placement; Facebook needs no SDK init.
 */
public class FacebookInterstitialAdapter extends BaseAdapter {
    /**
     * Null before the first load and after destroy.
     */
    private InterstitialAd ad;

    public FacebookInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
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
        ad = new InterstitialAd(activity, getNetwork().placementId);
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
            // Clearing after release keeps isReady false and makes a second destroyAd a no-op.
            ad.destroy();
            ad = null;
        }
    }

    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Only Facebook's message text is kept; its error code is dropped.
            notifyError(new AdLoadError(adError.getErrorMessage()));
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            notifyShown();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClicked();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            notifyDismissed();
        }

        /*noop: shown is reported by onInterstitialDisplayed*/
        @Override
        public void onLoggingImpression(Ad ad) {}
    };
}
