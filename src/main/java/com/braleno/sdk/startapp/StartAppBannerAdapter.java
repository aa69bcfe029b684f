/*
 * Creates a StartApp Banner view tagged with the placement id and lets load request an ad in the
 * network's width and height. createView must run before load: without a banner, load reports an
 * error instead. The banner listener turns a received ad into loaded and shown together, a failure
 * into no fill, and a tap into a click.
 */
package com.braleno.sdk.startapp;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.AdPreferences;

/**
 * Wraps one StartApp banner view, created by createView with the placement id as its ad tag and
 * filled by load.
 */
public class StartAppBannerAdapter extends BannerNetworkAdapter {
    private Banner banner;

    public StartAppBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public View createView(Activity activity) {
        AdPreferences preferences = new AdPreferences();
        preferences.setAdTag(getNetwork().placementId);
        // Kept so load and destroy can reach the view handed to the caller.
        banner = new Banner(activity, preferences, listener);
        return banner;
    }

    @Override
    public void load(Activity activity) {
        // Guards a load made before createView or after destroy.
        if (banner == null) {
            notifyError(new AdError("Ad not available"));
            return;
        }
        // The size comes from the mediation network's width and height, not from the view's
        // layout.
        banner.loadAd(getNetwork().width, getNetwork().height);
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
        banner = null;
    }

    private final BannerListener listener = new BannerListener() {
        @Override
        public void onReceiveAd(View view) {
            // The banner is on screen as soon as it loads, so loaded and shown are reported
            // together.
            notifyLoaded();
            notifyShown();
        }

        @Override
        public void onFailedToReceiveAd(View view) {
            // Any failure to get an ad is reported as no fill.
            notifyError(new NoAdsException());
        }

        @Override
        public void onClick(View view) {
            notifyClicked();
        }
    };
}
