package com.braleno.sdk.unityads;

import android.app.Activity;
import android.content.Context;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.unity3d.ads.IUnityAdsExtendedListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * Unity Ads adapter for every fullscreen format: the placement decides whether the ad is an
 * interstitial, a video or a rewarded video. The SDK's one listener reports by placement, so each
 * adapter registers itself by placement.
 */
public class UnityAdsAdapter extends BaseAdapter {

    private static final Map<String, UnityAdsAdapter> instances = new HashMap<>();

    public static void init(Activity activity, String gameId, boolean hasConsent) {
        updateConsent(activity, hasConsent);
        // Not in test mode; placements are loaded one by one through UnityAds.load.
        UnityAds.initialize(activity, gameId, listener, false, true);
    }

    public static void updateConsent(Context context, boolean hasConsent) {
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", hasConsent);
        gdprMetaData.commit();
    }

    public UnityAdsAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void load(Activity activity) {
        if (!UnityAds.isInitialized()) {
            notifyError(new AdError("Not initialized"));
            return;
        }
        // Registered before loading, so the listener finds this adapter.
        instances.put(getNetwork().placementId, this);
        if (isReady()) {
            notifyLoaded();
        } else {
            UnityAds.load(getNetwork().placementId);
        }
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(getNetwork().placementId);
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        UnityAds.show(activity, getNetwork().placementId);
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
        // Only this adapter's own entry is dropped, not a newer adapter's for the same placement.
        if (instances.get(getNetwork().placementId) == this) instances.remove(getNetwork().placementId);
    }

    private static final IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            UnityAdsAdapter adapter = instances.get(placementId);
            if (adapter != null) adapter.notifyLoaded();
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            UnityAdsAdapter adapter = instances.get(placementId);
            if (adapter != null) adapter.notifyShown();
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            UnityAdsAdapter adapter = instances.get(placementId);
            if (adapter != null) adapter.notifyClicked();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            UnityAdsAdapter adapter = instances.get(placementId);
            if (adapter == null) return;
            // Completion is reported before close, and only for a video watched to the end.
            if (result == UnityAds.FinishState.COMPLETED) adapter.notifyCompleted();
            adapter.notifyDismissed();
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            UnityAdsAdapter adapter = instances.get(placementId);
            if (adapter != null && newState == UnityAds.PlacementState.NO_FILL) adapter.notifyError(new NoAdsException());
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Not tied to a placement, so no adapter can be told; only logged.
            Logger.error(UnityAds.class.getSimpleName(), error + ": " + message);
        }
    };
}
