/*
 * Same pattern as the interstitial entry point, for rewarded video. One static
 * FullscreenAdController of format REWARDED_VIDEO is created lazily on the UI thread by the first
 * load or show and reused afterwards. show may first ask for GDPR consent, and load and show
 * always post their work to the UI thread. isReady, isLoading and isDisplayed answer false at once
 * when there is no controller, and otherwise block on a main-thread check. AMSDK.getListener
 * returns the rewarded listener kept here for REWARDED_VIDEO.
 */
package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.ads.FullscreenAdController;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.util.UiThread;

public final class AMRewardedVideo {

    private static AMRewardedListener listener;
    private static FullscreenAdController ad;

    private AMRewardedVideo() {
        //no instance
    }

    /**
     * When consent is UNKNOWN and automatic consent is enabled, the notice is shown first and the
     * ad follows after the user picks an option or dismisses it. Any other consent state shows the
     * ad immediately.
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

    /**
     * This method is public, so callers can skip the consent notice that show puts in front. The
     * posted task creates the controller if needed and asks it to display.
     */
    public static synchronized void showInternal(final Activity activity) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = new FullscreenAdController(AdFormat.REWARDED_VIDEO);
                }
                ad.showAd(activity);
            }
        });
    }

    /**
     * The controller is created here if no earlier show or load task has made one, and the same
     * instance then handles both loading and display.
     */
    public static synchronized void load(final Activity activity) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = new FullscreenAdController(AdFormat.REWARDED_VIDEO);
                }
                ad.loadAd(activity);
            }
        });
    }

    public static synchronized AMRewardedListener getListener() {
        return listener;
    }

    /**
     * As in AMInterstitial, the listener is stored synchronously and pending events are replayed
     * on the UI thread afterwards.
     */
    public static synchronized void setListener(AMRewardedListener l) {
        AMRewardedVideo.listener = l;
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) ad.notifyPending();
            }
        });
    }

    /**
     * Package-private accessor that returns null until the first load or show task has created the
     * controller.
     */
    static synchronized AdInstance getAdInstance() {
        if (ad == null) {
            return null;
        } else {
            return ad.getAdInstance();
        }
    }

    public static synchronized boolean isReady() {
        if (ad == null) {
            return false;
        } else {
            // The answer is computed on the main thread and the caller waits for it while still
            // holding this class's lock.
            return UiThread.callOnMainThread(new UiThread.UiCallable<Boolean>() {
                @Override
                public Boolean call() {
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
