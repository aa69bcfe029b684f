// Stand-in, not the real Mobvista SDK: a unit id loads, none has no fill.
package com.mobvista.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.StandInUser;

public class MVInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListenr listener;

    public MVInterstitialVideoHandler(Context context, String unitId) { this.unitId = unitId; }

    public void setRewardVideoListener(InterstitialVideoListenr listener) { this.listener = listener; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(unitId)) listener.onVideoLoadSuccess(unitId); else listener.onVideoLoadFail("No fill");
        });
    }

    /**
     * Plays and never calls onShowFail, even when no load has succeeded, while Mobvista reports a
     * show without a loaded video through onShowFail.
     */
    public void show() {
        listener.onAdShow();
        StandInUser.showing(new StandInUser.Ad() {
            boolean completed;
            public void click() { listener.onVideoAdClicked(unitId); }
            public void complete() { completed = true; }
            public void close() { listener.onAdClose(completed); }
        });
    }
}
