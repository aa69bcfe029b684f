/*
 * Loads an AppLovin interstitial for the placement id through the ad service of the SDK from
 * AppLovinHelper. It keeps the ad it receives and, at show time, renders it in a dialog created
 * for the activity. Load success and failure, and the dialog's display, hide and click events,
 * become the adapter's notify calls, with hiding counted as dismissal. load reports an error at
 * once if the SDK was not initialized, and show reports one if no ad is held.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;

/**
 * AppLovin interstitial: the ad is loaded for the zone, then rendered by an interstitial dialog.
 */
public class AppLovinInterstitialAdapter extends BaseAdapter {

    /**
     * The loaded ad; set on load and cleared by show, so one load allows one show.
     */
    private AppLovinAd ad;

    public AppLovinInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        AppLovinSdk sdk = AppLovinHelper.getSdk();
        if (sdk == null) {
            notifyError(new AdError("Not initialized"));
            return;
        }
        // Any earlier ad is dropped first, so isReady stays false until this request succeeds. If
        // the request fails, the adapter holds no ad.
        ad = null;
        sdk.getAdService().loadNextAdForZoneId(getNetwork().placementId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                // The ad is stored before notifyLoaded, so a show started from inside that
                // callback finds it ready.
                ad = received;
                notifyLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                notifyError(new AdLoadError("AppLovin error " + errorCode));
            }
        });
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
        // A new dialog and new listeners are made for each show, so every show reports its own
        // display, hide and click.
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinHelper.getSdk(), activity);
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd shown) {
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd shown) {
                notifyDismissed();
            }
        });
        dialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd clicked) {
                notifyClicked();
            }
        });
        AppLovinAd toShow = ad;
        // ad is cleared before rendering. While the ad is on screen, isReady is false, and a
        // second show reports an error until the next load.
        ad = null;
        dialog.showAndRender(toShow);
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
        // This drops an ad that was loaded but never shown.
        ad = null;
    }
}
