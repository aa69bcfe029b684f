/*
 * Adapts a MobVista reward video to the base adapter: load builds a fresh handler on every call
 * and starts a request, show plays the ad once the handler reports ready, and the listener passes
 * each callback on to activeAdapter. Destroy only clears activeAdapter, so callbacks that arrive
 * afterwards are dropped while the handler itself is kept.
 */
package com.braleno.sdk.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.models.AdResponse;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

/**
 * Mobvista reward video adapter; callbacks go through the instance's own listener.
 */
public class MobVistaRewardVideoAdapter extends BaseAdapter {
    private MVRewardVideoHandler handler;

    // this adapter, which receives its own listener's callbacks until destroy clears it
    private MobVistaRewardVideoAdapter activeAdapter;

    public MobVistaRewardVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork data) {
        super(adInstance, data);
        // Each instance has its own listener, so it receives only its own handlers' callbacks.
        activeAdapter = this;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the handler of the latest load.
        return handler != null && handler.isReady();
    }

    @Override
    synchronized public void destroy() {
        super.destroy();
        // Stops the callbacks of this instance only.
        activeAdapter = null;
    }

    @Override
    public void load(Activity activity) {
        // Each load replaces the previous handler, so isReady and show then refer only to the
        // newest request.
        handler = new MVRewardVideoHandler(activity, getNetwork().placementId);
        handler.setRewardVideoListener(rewardVideoListener);
        handler.load();
    }

    @Override
    public void show(Activity activity) {
        // Calling show before the ad is ready gives an error notification instead.
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        handler.show(null);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            // Callbacks are dropped once destroy has cleared activeAdapter.
            if (activeAdapter == null) return;
            activeAdapter.notifyLoaded();
        }

        @Override
        public void onVideoLoadFail(String error) {
            if (activeAdapter == null) return;
            activeAdapter.notifyError(new AdError(error));
        }

        @Override
        public void onAdShow() {
            if (activeAdapter == null) return;
            activeAdapter.notifyShown();
        }

        @Override
        public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
            if (activeAdapter == null) return;
            // A completed view is reported before the dismissal, so completion is known by the
            // time the ad is closed.
            if (completed) activeAdapter.notifyCompleted();
            activeAdapter.notifyDismissed();
        }

        @Override
        public void onShowFail(String error) {
            if (activeAdapter == null) return;
            activeAdapter.notifyError(new AdError(error));
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            if (activeAdapter == null) return;
            activeAdapter.notifyClicked();
        }

    };
}
