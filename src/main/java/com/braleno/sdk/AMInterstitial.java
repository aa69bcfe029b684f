/*
 * Gives the app one static interstitial placement backed by a single FullscreenAdController of
 * format INTERSTITIAL. load and show post their work to the UI thread, and whichever task runs
 * first creates the controller there, so later calls reuse the same instance and its state. show
 * can put a consent dialog in front of the ad. The status queries run their check on the main
 * thread and wait for the answer. AMSDK.getListener returns the listener kept here for both the
 * INTERSTITIAL and VIDEO formats.
 */
package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.ads.FullscreenAdController;
import com.braleno.sdk.listeners.AMListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.util.UiThread;

public final class AMInterstitial {

    private static AMListener listener;
    private static FullscreenAdController ad;

    private AMInterstitial() {
        //no instance
    }

    /**
     * The dialog only appears when no consent is stored yet and automatic consent is on. Either
     * outcome, chosen or cancelled, still goes on to show the ad, so the dialog delays the ad but
     * never blocks it.
     */
    public static synchronized void show(final Activity activity) {
        if (AMSDK.getGdprConsent(activity) == AMSDK.GdprConsent.UNKNOWN && AMSDK.isAutoConsent()) {
            AMSDK.showGdprNotice(activity, new GdprDialogListener() {
                @Override
                public void onOptionSelected(boolean accepted) {
                    showInternal(activity);
                }

                @Override
                public void onCancelled() {
                    showInternal(activity);
                }
            });
        } else {
            showInternal(activity);
        }
    }

    private static synchronized void showInternal(final Activity activity) {
        // The controller is created and used inside the posted task, so it is only touched on the
        // UI thread even when show is called from another thread.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = new FullscreenAdController(AdFormat.INTERSTITIAL);
                }
                ad.showAd(activity);
            }
        });
    }

    public static synchronized void load(final Activity activity) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = new FullscreenAdController(AdFormat.INTERSTITIAL);
                }
                ad.loadAd(activity);
            }
        });
    }

    public static synchronized AMListener getListener() {
        return listener;
    }

    static synchronized AdInstance getAdInstance() {
        if (ad == null) {
            return null;
        } else {
            return ad.getAdInstance();
        }
    }

    public static synchronized void setListener(AMListener l) {
        listener = l;
        // The pending notification is replayed after the new listener is stored, so events that
        // arrived while no listener was set can reach it. With no controller yet there is nothing
        // to replay.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) ad.notifyPending();
            }
        });
    }

    public static synchronized boolean isReady() {
        // A controller that was never created means nothing was loaded, so this answers false
        // without a trip to the main thread.
        if (ad == null) {
            return false;
        } else {
            return UiThread.callOnMainThread(new UiThread.UiCallable<Boolean>() {
                @Override
                public Boolean call() {
                    // The field is read again inside the main-thread task rather than relying on
                    // the check made by the caller.
                    return (ad != null) && ad.isAdReady();
                }
            });
        }
    }

    public static synchronized boolean isLoading() {
        if (ad == null) {
            return false;
        } else {
            return UiThread.callOnMainThread(new UiThread.UiCallable<Boolean>() {
                @Override
                public Boolean call() {
                    return (ad != null) && ad.isAdLoading();
                }
            });
        }
    }

    public static synchronized boolean isDisplayed() {
        if (ad == null) {
            return false;
        } else {
            return UiThread.callOnMainThread(new UiThread.UiCallable<Boolean>() {
                @Override
                public Boolean call() {
                    return (ad != null) && ad.isDisplayed();
                }
            });
        }
    }

}
