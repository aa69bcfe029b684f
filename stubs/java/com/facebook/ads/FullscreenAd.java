// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import standin.StandInUser;

/**
 * The stand-ins' common part of a fullscreen ad: a load answers on the main thread, loaded for a
 * placement id, no fill without one; a shown ad waits for the user (standin.StandInUser).
 */
abstract class FullscreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    private L listener;
    private boolean loaded;

    FullscreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        StandInUser.showing(shown(listener));
        return true;
    }

    /** Reports the display to the listener; the user's part is answered through it. */
    abstract StandInUser.Ad shown(L listener);

    /** Released: no more callbacks. */
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
