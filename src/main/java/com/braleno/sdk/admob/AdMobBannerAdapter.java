/*
 * Wraps an AdMob AdView. createView builds a BANNER-size view for this network's placement id and
 * attaches a listener that reports load with a shown event right after, failure with AdMob's error
 * code, and clicks. load, pause, resume and destroy act on that view through a weak reference, so
 * createView must run first. load reports "Ad not available" when createView never ran or the view
 * is gone. AMBanner adds the view to the container before it calls load.
 */
package com.braleno.sdk.admob;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

/**
 * AdMob banner: an AdView of the ad unit, made by createView and filled by load.
 */
public class AdMobBannerAdapter extends BannerNetworkAdapter {

    /**
     * Held weakly so the adapter never keeps the view alive.
     */
    private WeakReference<AdView> viewRef;

    public AdMobBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public View createView(Activity activity) {
        AdView view = new AdView(activity);
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(getNetwork().placementId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A banner counts as shown as soon as it loads.
                notifyLoaded();
                notifyShown();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The code ends up in the message, for example code 3 gives "AdMob error 3".
                notifyError(new AdLoadError("AdMob error " + errorCode));
            }

            @Override
            public void onAdClicked() {
                notifyClicked();
            }
        });
        // Replaces any earlier reference, so only the latest view is loaded, paused or destroyed.
        viewRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public void load(Activity activity) {
        // Null when createView never ran or the view has been collected, since the adapter holds
        // it only weakly.
        AdView view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            notifyError(new AdError("Ad not available"));
            return;
        }
        view.loadAd(AdMobHelper.buildRequest());
    }

    @Override
    public void pause() {
        AdView view = viewRef == null ? null : viewRef.get();
        if (view != null) view.pause();
    }

    @Override
    public void resume() {
        AdView view = viewRef == null ? null : viewRef.get();
        if (view != null) view.resume();
    }

    @Override
    public synchronized void destroy() {
        // The base cleanup runs first, then the AdView itself is destroyed if it is still
        // reachable.
        super.destroy();
        AdView view = viewRef == null ? null : viewRef.get();
        if (view != null) view.destroy();
    }
}
