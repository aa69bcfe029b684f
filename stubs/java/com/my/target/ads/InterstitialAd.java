// Stand-in, not the real myTarget SDK: a slot id above 0 loads, any other has no ad.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.my.target.common.CustomParams;

import standin.StandInUser;

public final class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(@NonNull InterstitialAd ad);
        void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad);
        void onClick(@NonNull InterstitialAd ad);
        void onDismiss(@NonNull InterstitialAd ad);
        void onVideoCompleted(@NonNull InterstitialAd ad);
        void onDisplay(@NonNull InterstitialAd ad);
    }

    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) { this.slotId = slotId; }

    public CustomParams getCustomParams() { return customParams; }
    public void setListener(InterstitialAdListener listener) { this.listener = listener; }
    public void destroy() { listener = null; }

    /**
     * No request is sent and the custom params are not used; the slot id alone decides the answer.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId > 0) listener.onLoad(this); else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        final InterstitialAdListener l = listener;
        l.onDisplay(this);
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { l.onClick(InterstitialAd.this); }
            public void complete() { l.onVideoCompleted(InterstitialAd.this); }
            public void close() { l.onDismiss(InterstitialAd.this); }
        });
    }
}
