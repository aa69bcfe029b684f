// Stand-in, not the real Unity Ads SDK.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import standin.StandInUser;

public final class UnityAds {
    public enum FinishState { SKIPPED, COMPLETED }
    public enum UnityAdsError { }
    public enum PlacementState { WAITING, NO_FILL }

    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    /**
     * enablePerPlacementLoad is ignored: a placement is ready only after load, which Unity Ads
     * does only when that flag is true.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener,
                                  boolean testMode, boolean enablePerPlacementLoad) {
        listener = unityAdsListener;
        Log.i("UnityAds", "initialize gameId=" + gameId + " testMode=" + testMode);
    }

    public static boolean isInitialized() { return listener != null; }
    public static boolean isReady(String placementId) { return ready.contains(placementId); }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                ((IUnityAdsExtendedListener) listener).onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.NO_FILL);
                return;
            }
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        });
    }

    public static void show(Activity activity, String placementId) {
        ready.remove(placementId);
        listener.onUnityAdsStart(placementId);
        StandInUser.showing(new StandInUser.Ad() {
            private boolean completed;
            public void click() { ((IUnityAdsExtendedListener) listener).onUnityAdsClick(placementId); }
            public void complete() { completed = true; }
            public void close() {
                listener.onUnityAdsFinish(placementId, completed ? FinishState.COMPLETED : FinishState.SKIPPED);
            }
        });
    }
}
