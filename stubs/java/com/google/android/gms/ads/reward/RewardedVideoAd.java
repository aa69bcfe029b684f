// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import standin.StandInUser;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(3);
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        loaded = false;
        RewardedVideoAdListener shown = listener;
        shown.onRewardedVideoAdOpened();
        // onRewardedVideoStarted and onRewardedVideoCompleted are never called in this stub,
        // though AdMob reports both during playback.
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { shown.onRewardedVideoAdLeftApplication(); }
            public void complete() { shown.onRewarded(new RewardItem() { }); }
            public void close() { shown.onRewardedVideoAdClosed(); }
        });
    }
}
