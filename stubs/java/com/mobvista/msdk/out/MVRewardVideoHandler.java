// Stand-in, not the real Mobvista SDK: a unit id loads, none has no fill.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.StandInUser;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) { this.unitId = unitId; }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }
    public boolean isReady() { return ready; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(unitId);
            if (ready) listener.onVideoLoadSuccess(unitId); else listener.onVideoLoadFail("No fill");
        });
    }

    /** The reward's name is the one given here; the amount is 1 for a video watched to the end. */
    public void show(final String rewardId) {
        ready = false;
        listener.onAdShow();
        StandInUser.showing(new StandInUser.Ad() {
            boolean completed;
            public void click() { listener.onVideoAdClicked(unitId); }
            public void complete() { completed = true; }
            public void close() { listener.onAdClose(completed, rewardId, completed ? 1 : 0); }
        });
    }
}
