// Stand-in, not the real StartApp SDK.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.StandInUser;

/**
 * A fullscreen StartApp ad: loaded on the main thread when the request has an ad tag, no fill
 * without one; a shown ad waits for the user (standin.StandInUser).
 */
public class StartAppAd extends Ad {

    public enum AdMode { AUTOMATIC, VIDEO, REWARDED_VIDEO }

    private AdMode mode;
    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {}

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public boolean loadAd(AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        // Here the mode only gates the reward callback, so AUTOMATIC and VIDEO behave alike, while
        // StartApp chooses the kind of ad to load from it.
        this.mode = mode;
        ready = false;
        final String tag = preferences.getAdTag();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tag == null || tag.isEmpty()) {
                errorMessage = "No fill";
                listener.onFailedToReceiveAd(this);
            } else {
                ready = true;
                listener.onReceiveAd(this);
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!ready) {
            listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        listener.adDisplayed(this);
        StandInUser.showing(new StandInUser.Ad() {
            @Override
            public void click() {
                listener.adClicked(StartAppAd.this);
            }

            @Override
            public void complete() {
                if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
            }

            @Override
            public void close() {
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }
}
