// Stand-in, not the real Ogury (Presage) SDK.
package io.presage.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;
import standin.StandInUser;

/**
 * An Ogury interstitial: a load answers on the main thread, available and loaded for an ad unit
 * id, not available (no fill) without one; a shown ad waits for the user (standin.StandInUser),
 * and an opt-in video's callback is rewarded when it is watched to the end.
 */
public class PresageInterstitial {
    private final AdConfig config;
    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context, AdConfig config) {
        this.config = config;
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = config.getAdUnitId();
            if (id == null || id.isEmpty()) {
                callback.onAdNotAvailable();
                return;
            }
            loaded = true;
            callback.onAdAvailable();
            callback.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        final PresageInterstitialCallback shown = callback;
        shown.onAdDisplayed();
        StandInUser.showing(new StandInUser.Ad() {
            @Override
            public void click() {
                // Ogury has no click callback.
            }

            @Override
            public void complete() {
                if (shown instanceof PresageOptinVideoCallback) ((PresageOptinVideoCallback) shown).onAdRewarded(new RewardItem());
            }

            @Override
            public void close() {
                shown.onAdClosed();
            }
        });
    }
}
