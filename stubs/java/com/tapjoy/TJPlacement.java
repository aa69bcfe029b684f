// Stand-in, not the real Tapjoy SDK.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

import standin.StandInUser;

/**
 * A Tapjoy placement: a request answers on the main thread, failing before Tapjoy is connected or
 * without a placement name (no fill); a shown placement waits for the user (standin.StandInUser).
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean available;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void requestContent() {
        available = ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(-1, "SDK not connected"));
            } else if (name == null || name.isEmpty()) {
                listener.onRequestFailure(this, new TJError(-1, "No content available"));
            } else {
                available = ready = true;
                listener.onRequestSuccess(this);
                // Follows onRequestSuccess at once here because nothing is downloaded, while
                // Tapjoy calls it once the content is cached.
                listener.onContentReady(this);
            }
        });
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) return;
        ready = available = false;
        listener.onContentShow(this);
        StandInUser.showing(new StandInUser.Ad() {
            @Override
            public void click() {
                listener.onClick(TJPlacement.this);
            }

            @Override
            public void complete() {
                // Only onVideoComplete is ever called here; onVideoStart and onVideoError never
                // are, while Tapjoy calls onVideoStart when a video begins.
                if (videoListener != null) videoListener.onVideoComplete(TJPlacement.this);
            }

            @Override
            public void close() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
