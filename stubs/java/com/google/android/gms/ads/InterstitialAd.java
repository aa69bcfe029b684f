// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.StandInUser;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    /**
     * Context is dropped here, unlike AdMob's interstitial.
     */
    public InterstitialAd(Context context) { }
    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener adListener) { listener = adListener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(3);
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        loaded = false;
        listener.onAdOpened();
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { listener.onAdClicked(); }
            public void complete() { }
            public void close() { listener.onAdClosed(); }
        });
    }
}
