/*
 * Wraps an AppLovin banner view. createView builds the AppLovinAdView for the placement id with
 * the SDK from AppLovinHelper and links its load, display and click listeners to the adapter's
 * notify calls. load then asks that view for its next ad. The view is held only weakly, so load,
 * pause, resume and destroy each fetch it first. If it is gone they do nothing, except load, which
 * reports an error. Hiding is not reported.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;

import java.lang.ref.WeakReference;

/**
 * AppLovin banner: an AppLovinAdView for the zone, made by createView and filled by load.
 */
public class AppLovinBannerAdapter extends BannerNetworkAdapter {

    /**
     * Held weakly so the adapter never keeps the view alive.
     */
    private WeakReference<AppLovinAdView> viewRef;

    public AppLovinBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public View createView(Activity activity) {
        // AppLovinHelper.getSdk returns null until init has run. The view is built with whatever
        // it returns.
        AppLovinAdView view = new AppLovinAdView(AppLovinHelper.getSdk(), AppLovinAdSize.BANNER, getNetwork().placementId, activity);
        view.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                notifyLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // AppLovin gives only a numeric code, which is kept in the message unchanged.
                notifyError(new AdLoadError("AppLovin error " + errorCode));
            }
        });
        view.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // The impression is reported when AppLovin says the ad is on screen, not when it
                // is received.
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
            }
        });
        view.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                notifyClicked();
            }
        });
        // Only a weak reference is kept, so the view stays alive only while whoever took the
        // returned object holds it.
        viewRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public void load(Activity activity) {
        AppLovinAdView view = viewRef == null ? null : viewRef.get();
        // This covers both load called before createView and a view that has already been
        // collected.
        if (view == null) {
            notifyError(new AdError("Ad not available"));
            return;
        }
        // The outcome arrives through the load listener set in createView, not through this call.
        view.loadNextAd();
    }

    @Override
    public void pause() {
        AppLovinAdView view = viewRef == null ? null : viewRef.get();
        if (view != null) view.pause();
    }

    @Override
    public void resume() {
        AppLovinAdView view = viewRef == null ? null : viewRef.get();
        if (view != null) view.resume();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        AppLovinAdView view = viewRef == null ? null : viewRef.get();
        // If the view was already collected, only the base cleanup runs.
        if (view != null) view.destroy();
    }
}
