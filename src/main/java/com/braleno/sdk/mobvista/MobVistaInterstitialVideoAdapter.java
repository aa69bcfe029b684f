package com.braleno.sdk.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.models.AdResponse;
import com.mobvista.msdk.interstitialvideo.out.InterstitialVideoListenr;
import com.mobvista.msdk.interstitialvideo.out.MVInterstitialVideoHandler;

/**
 * Mobvista interstitial video adapter; callbacks arrive through the instance's own listener.
 */
public class MobVistaInterstitialVideoAdapter extends BaseAdapter {
    private MVInterstitialVideoHandler handler;
    private boolean ready = false;
    // this adapter, which receives its own listener's callbacks until destroy clears it
    private MobVistaInterstitialVideoAdapter activeAdapter;


    public MobVistaInterstitialVideoAdapter(AdInstance adInstance, AdResponse.MediationNetwork data) {
        super(adInstance, data);
        // Each instance has its own listener, so callbacks of another instance's handler never
        // reach this one.
        activeAdapter = this;
    }

    @Override
    public synchronized boolean isReady() {
        // Ready only after a load success and before the ad is shown or fails; cleared on destroy.
        return handler != null && ready;
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Disconnects this instance's listener only; other instances keep theirs.
        activeAdapter = null;
        handler = null;
        ready = false;
    }

    @Override
    public synchronized void load(Activity activity) {
        // The handler is created once and keeps the first activity and placement.
        if (handler == null) {
            handler = new MVInterstitialVideoHandler(activity, getNetwork().placementId);
            handler.setRewardVideoListener(listener);
        }
        handler.load();
    }

    @Override
    public synchronized void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        handler.show();
    }

    @Override
    public void pause() {
        /*noop*/
    }

    @Override
    public void resume() {
        /*noop*/
    }

    /**
     * One per instance; every callback is routed to activeAdapter and ignored while it is null.
     */
    private final InterstitialVideoListenr listener = new InterstitialVideoListenr() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            if (activeAdapter == null) return;
            // ready is written from the callback without the adapter lock, while isReady reads it
            // under the lock.
            activeAdapter.ready = true;
            activeAdapter.notifyLoaded();
        }

        @Override
        public void onVideoLoadFail(String error) {
            if (activeAdapter == null) return;
            activeAdapter.ready = false;
            activeAdapter.notifyError(new AdError(error));
        }

        @Override
        public void onAdShow() {
            if (activeAdapter == null) return;
            // One load allows one show; after that another load is needed.
            activeAdapter.ready = false;
            activeAdapter.notifyShown();
        }

        @Override
        public void onShowFail(String error) {
            if (activeAdapter == null) return;
            activeAdapter.ready = false;
            activeAdapter.notifyError(new AdError(error));
        }

        @Override
        public void onAdClose(boolean rewarded) {
            if (activeAdapter == null) return;
            // Rewarded is reported before closed, and only when Mobvista says the reward was
            // earned.
            if (rewarded)
                activeAdapter.notifyCompleted();
            activeAdapter.notifyDismissed();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            if (activeAdapter == null) return;
            activeAdapter.notifyClicked();
        }
    };
}
