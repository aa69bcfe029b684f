/*
 * Base class for format-specific loaders. loadAd starts an asynchronous request for a list of
 * mediation networks, and the shared callback hands the outcome to the subclass on the UI thread
 * through onAdReady or onError. After a success the subclass walks the list in server order, one
 * network at a time, with hasNextNetwork and nextNetwork. Each new load resets the list and the
 * cursor, and isLoading keeps a second request from starting while one is running.
 */
package com.braleno.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.CanceledException;
import com.braleno.sdk.errors.ConnectionException;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.net.AdRequestTask;
import com.braleno.sdk.net.Callback;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.UiThread;

public abstract class AdLoader {

    private final String tag = getClass().getSimpleName();
    private final AdFormat adType;
    private AdRequestTask loadTask;
    private AdResponse.MediationNetwork[] mediationNetworks;
    /**
     * Index of the network last returned by nextNetwork; -1 means none has been handed out yet.
     */
    private int currentIndex = -1;
    /**
     * Wall-clock time of the last load start, or -1 before the first load.
     */
    private long loadStartTime = -1;
    public enum LoadState {NOT_DEFINED, WAITING_RESPONSE_FROM_SERVER, WAITING_RESPONSE_FROM_PARTNER, READY_TO_DISPLAY, ERROR, AD_IS_DISPLAYED}
    /**
     * Every branch posts the subclass hook to the UI thread. A cancel caused by a missing
     * connection becomes a ConnectionException, and any other cancel becomes a CanceledException.
     */
    private Callback<AdResponse> responseCallback = new Callback<AdResponse>() {
        @Override
        public void onSuccess(AdResponse response) {
            synchronized (this) {
                mediationNetworks = response.networks;
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdReady();
                    }
                });
            }
        }

        @Override
        public void onError(final Throwable throwable) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    AdLoader.this.onError(new ConnectionException(throwable));
                }
            });
        }

        @Override
        public void onCancelled(final boolean noConnection) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (noConnection) {
                        AdLoader.this.onError(new ConnectionException("No internet connection"));
                    } else {
                        AdLoader.this.onError(new CanceledException());
                    }
                }
            });
        }
    };

    public AdLoader(com.braleno.sdk.models.AdFormat adType) {
        this.adType = adType;
    }

    protected synchronized void loadAd(Context context) {
        // The NOT_INIT failure is sent only once init has finished without success. While the
        // settings request is still running, the load goes ahead.
        if (!AMSDK.isInitSuccess() && AMSDK.isInitFinished()) {
            AdListener l = AMSDK.getListener(adType);
            if (l instanceof OnFailedToLoad) {
                ((OnFailedToLoad) l).onFailed(AMError.NOT_INIT);
            }
            return;
        }
        // Keeps one request per loader: a repeated call only logs a warning while the running
        // request carries on.
        if (isLoading()) {
            Logger.warn(tag, "Ad is already loading!");
            return;
        }
        loadStartTime = System.currentTimeMillis();
        // The previous list and cursor are cleared first, so a failed or still-pending request
        // never leaves old networks for nextNetwork.
        mediationNetworks = null;
        currentIndex = -1;
        Logger.debug(tag, "Loading new ad array... [" + adType.value + "]");
        loadTask = new AdRequestTask(context, adType);
        loadTask.setCallback(responseCallback);
        loadTask.execute("https://api.example");
    }

    protected synchronized boolean isLoading() {
        // A task counts as loading from the moment it is created until AsyncTask marks it
        // FINISHED.
        return (loadTask != null)
                && (loadTask.getStatus() != AsyncTask.Status.FINISHED);
    }

    protected synchronized boolean hasNextNetwork() {
        return (mediationNetworks != null) &&
                (currentIndex + 1 < mediationNetworks.length);
    }

    /**
     * The cursor advances before the read, so with three networks successive calls return indices
     * 0, 1 and 2, and then null.
     */
    protected synchronized AdResponse.MediationNetwork nextNetwork() {
        if (!hasNextNetwork()) return null;
        currentIndex += 1;
        return mediationNetworks[currentIndex];
    }

    /**
     * Maps failure types to public error codes; anything other than a no-ads or connection error
     * becomes INTERNAL_ERROR.
     */
    protected AMError toError(Exception e) {
        if (e instanceof NoAdsException) return AMError.NO_ADS;
        if (e instanceof ConnectionException) return AMError.COMUNICATION_ERROR;
        return AMError.INTERNAL_ERROR;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    protected synchronized boolean hasNetworks() {
        return (mediationNetworks != null) && (mediationNetworks.length > 0);
    }

    protected abstract void onAdReady();
    protected abstract void onError(AdError error);

}
