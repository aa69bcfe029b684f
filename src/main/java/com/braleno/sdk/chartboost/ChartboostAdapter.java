/*
 * Bridges Chartboost's static, location-keyed SDK to one adapter per ad. init must run first: it
 * sets consent, starts the SDK and installs the single static delegate. Each load registers the
 * adapter in the shared instances map under its kind and location. It then reports loaded at once
 * if Chartboost already holds an ad, or asks Chartboost to cache one. The delegate's callbacks
 * look up the adapter by kind and location and forward to the notify methods. destroy removes the
 * registration only while it still points to this adapter.
 */
package com.braleno.sdk.chartboost;

import android.app.Activity;
import android.content.Context;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

/**
 * Chartboost adapter for every fullscreen format: rewarded video as a Chartboost rewarded video,
 * any other format as a Chartboost interstitial. The placement id is the Chartboost location. The
 * SDK's one delegate reports by location, so each adapter registers itself by kind and location.
 */
public class ChartboostAdapter extends BaseAdapter {

    /**
     * Shared by every adapter and the delegate, with one entry per kind and location; a later load
     * under the same key replaces the earlier adapter, which then gets no more events.
     */
    private static final Map<String, ChartboostAdapter> instances = new HashMap<>();

    public static void init(Activity activity, String appId, String appSignature, boolean hasConsent) {
        updateConsent(activity, hasConsent);
        Chartboost.startWithAppId(activity, appId, appSignature);
        // Without this delegate no adapter hears of cached, failed, shown or dismissed ads, so a
        // load that has to cache never completes.
        Chartboost.setDelegate(delegate);
    }

    public static void updateConsent(Context context, boolean hasConsent) {
        // Inverted on purpose: no consent restricts data collection, consent lifts the
        // restriction.
        Chartboost.restrictDataCollection(context, !hasConsent);
    }

    public ChartboostAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    private boolean isRewarded() {
        // Every other adType, INTERSTITIAL and VIDEO included, takes the interstitial path.
        return getNetwork().adType == AdFormat.REWARDED_VIDEO;
    }

    private static String key(boolean rewarded, String location) {
        // For location "Home" a rewarded adapter gets "rewarded/Home" and an interstitial one
        // "interstitial/Home", so both kinds can use one location without clashing.
        return (rewarded ? "rewarded/" : "interstitial/") + location;
    }

    @Override
    public void load(Activity activity) {
        String location = getNetwork().placementId;
        // Registered before caching, so the delegate finds this adapter.
        instances.put(key(isRewarded(), location), this);
        // If Chartboost already has an ad cached for this location, loaded is reported
        // synchronously and no cache request is sent.
        if (isReady()) {
            notifyLoaded();
        } else if (isRewarded()) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    @Override
    public boolean isReady() {
        String location = getNetwork().placementId;
        // Readiness is asked of Chartboost by location rather than kept here, so two adapters of
        // the same kind and location get the same answer.
        return isRewarded() ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
    }

    @Override
    public void show(Activity activity) {
        // Showing before an ad is cached reports an error instead of calling Chartboost.
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        if (isRewarded()) {
            Chartboost.showRewardedVideo(getNetwork().placementId);
        } else {
            Chartboost.showInterstitial(getNetwork().placementId);
        }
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
        // The key is rebuilt the same way load built it, from the current network's type and
        // placement.
        String key = key(isRewarded(), getNetwork().placementId);
        // Only this adapter's own entry is dropped, not a newer adapter's for the same location.
        if (instances.get(key) == this) instances.remove(key);
    }

    /**
     * Null when no adapter is registered for the location; the event is then dropped.
     */
    private static ChartboostAdapter find(boolean rewarded, String location) {
        return instances.get(key(rewarded, location));
    }

    /**
     * A single static delegate serves every adapter; which key prefix it looks up follows from
     * which callback Chartboost invokes, interstitial or rewarded.
     */
    private static final ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            ChartboostAdapter adapter = find(false, location);
            if (adapter != null) adapter.notifyLoaded();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            ChartboostAdapter adapter = find(false, location);
            // The message holds the Chartboost error's string form.
            if (adapter != null) adapter.notifyError(new AdLoadError("Chartboost error " + error));
        }

        @Override
        public void didDisplayInterstitial(String location) {
            ChartboostAdapter adapter = find(false, location);
            if (adapter != null) adapter.notifyShown();
        }

        @Override
        public void didClickInterstitial(String location) {
            ChartboostAdapter adapter = find(false, location);
            if (adapter != null) adapter.notifyClicked();
        }

        @Override
        public void didDismissInterstitial(String location) {
            ChartboostAdapter adapter = find(false, location);
            if (adapter != null) adapter.notifyDismissed();
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            ChartboostAdapter adapter = find(true, location);
            if (adapter != null) adapter.notifyLoaded();
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            ChartboostAdapter adapter = find(true, location);
            if (adapter != null) adapter.notifyError(new AdLoadError("Chartboost error " + error));
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            ChartboostAdapter adapter = find(true, location);
            if (adapter != null) adapter.notifyShown();
        }

        @Override
        public void didClickRewardedVideo(String location) {
            ChartboostAdapter adapter = find(true, location);
            if (adapter != null) adapter.notifyClicked();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            ChartboostAdapter adapter = find(true, location);
            // The reward amount Chartboost passes is not forwarded; only completion is reported.
            if (adapter != null) adapter.notifyCompleted();
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            ChartboostAdapter adapter = find(true, location);
            if (adapter != null) adapter.notifyDismissed();
        }
    };
}
