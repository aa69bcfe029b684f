/*
 * Base for per-network ad adapters: it holds the AdInstance listener and the mediation entry,
 * relays ad events to the listener, and fires each tracking URL at most once. Each notify method
 * posts a runnable through UiThread.post, and that runnable checks the listener when it runs, so a
 * destroy() before it runs drops the event. The fire methods and sendRewardCallback set a
 * once-only flag under the instance lock and start a request. The flags never reset, so one
 * adapter instance reports each event once.
 */
package com.braleno.sdk.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.net.RequestTask;
import com.braleno.sdk.net.TrackerTask;
import com.braleno.sdk.util.UiThread;

public abstract class BaseNetworkAdapter implements AdapterInterface {

    /**
     * Not final, because destroy() clears it; each posted runnable reads it again when it runs.
     */
    private AdInstance listener;
    private final AdResponse.MediationNetwork network;
    /**
     * volatile so that isImpressionTracked, which is not synchronized, sees writes made under the
     * lock.
     */
    private volatile boolean impressionFired = false, clickFired = false, startFired = false, completeFired = false, installFired = false,
            loadFired = false, rewardSent = false;

    public BaseNetworkAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        this.listener = listener;
        this.network = network;
    }

    public final AdResponse.MediationNetwork getNetwork() {
        return network;
    }

    public final String getNetworkName() {
        // Null when the adapter was built with a null entry.
        return network == null ? null : network.name;
    }

    @Override
    @CallSuper
    public synchronized void destroy() {
        listener = null;
    }

    /**
     * synchronized covers only the posting; the listener is read later inside run(), outside the
     * lock.
     */
    public final synchronized void notifyError(final AdError error) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onFailed(BaseNetworkAdapter.this, error);
            }
        });
    }

    public final synchronized void notifyLoaded() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onLoaded(BaseNetworkAdapter.this);
            }
        });
    }

    public final synchronized void notifyShown() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onShown(BaseNetworkAdapter.this);
            }
        });
    }

    public final synchronized void notifyClicked() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onClicked(BaseNetworkAdapter.this);
            }
        });
    }

    public final synchronized void notifyDismissed() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onClosed(BaseNetworkAdapter.this);
            }
        });
    }

    /**
     * Expiry has no callback of its own; it reaches the listener as onFailed with an AdLoadError
     * reading "Ad expired".
     */
    public final synchronized void notifyExpired() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onFailed(BaseNetworkAdapter.this, new AdLoadError("Ad expired"));
            }
        });
    }

    /**
     * The video was watched to the end: the reward of a rewarded video.
     */
    public final synchronized void notifyCompleted() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onCompleted(BaseNetworkAdapter.this);
            }
        });
    }

    public final synchronized boolean fireImpressionTracker() {
        // Returns false on every call after the first; true means a request was started by this
        // call.
        if (impressionFired) return false;
        impressionFired = true;
        new RequestTask<>(Void.class).execute(network.response.impressionUrl);
        return true;
    }

    public final synchronized boolean fireClickTracker() {
        if (clickFired) return false;
        clickFired = true;
        new RequestTask<>(Void.class).execute(network.response.clickUrl);
        return true;
    }

    public final synchronized boolean fireStartTracker() {
        if (startFired) return false;
        // A null URL returns false and leaves startFired unset, so the flag only marks a request
        // that was actually sent.
        if (network.response.startUrl == null) return false;
        startFired = true;
        new RequestTask<>(Void.class).execute(network.response.startUrl);
        return true;
    }

    public final synchronized boolean fireCompleteTracker() {
        if (completeFired) return false;
        if (network.response.completeUrl == null) return false;
        completeFired = true;
        new RequestTask<>(Void.class).execute(network.response.completeUrl);
        return true;
    }

    public final synchronized boolean fireInstallTracker(Context context) {
        if (installFired) return false;
        if (network.installTrackingUrl == null) return false;
        installFired = true;
        // Install and reward use TrackerTask with the context and adType, while the other trackers
        // use RequestTask with a Void result.
        new TrackerTask(context, network.adType).execute(network.installTrackingUrl);
        return true;
    }

    /**
     * Fires the creative's request tracker ("rq_url") once the ad has loaded.
     */
    public final synchronized boolean fireLoadTracker() {
        if (loadFired) return false;
        if (network.response.requestUrl == null) return false;
        loadFired = true;
        new RequestTask<>(Void.class).execute(network.response.requestUrl);
        return true;
    }

    /**
     * Sends the server-side reward callback ("r_s2s_url") once, with the user identifier.
     */
    public final synchronized boolean sendRewardCallback(Context context) {
        if (rewardSent) return false;
        if (network.s2sUrl == null) return false;
        rewardSent = true;
        new TrackerTask(context, network.adType).execute(network.s2sUrl);
        return true;
    }

    /**
     * Reads the volatile flag without the lock; it is true once fireImpressionTracker has started
     * its request.
     */
    public final boolean isImpressionTracked() {
        return impressionFired;
    }
}
