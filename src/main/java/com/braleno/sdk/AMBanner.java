package com.braleno.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.adapter.BaseNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.listeners.AMListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.RefreshTimer;
import com.braleno.sdk.util.UiThread;

/**
 * Static facade for banners: show puts a banner into a container that the app gives and loads a
 * new one every refreshPeriod milliseconds; a new show replaces the previous banner.
 */
public final class AMBanner {

    private static final String TAG = AMBanner.class.getSimpleName();

    /**
     * Milliseconds between two loads of a shown banner; package-private so a test can shorten it.
     */
    static long refreshPeriod = 30000;

    private static AMListener listener;
    /**
     * The banner on screen; read and written on the UI thread only.
     */
    private static Banner banner;

    private AMBanner() {
        //no instance
    }

    public static synchronized void show(final Activity activity, final ViewGroup container) {
        // As for the fullscreen formats, the consent notice comes first while consent is UNKNOWN
        // and auto consent is on; whichever way it ends, the banner is still shown.
        if (AMSDK.getGdprConsent(activity) == AMSDK.GdprConsent.UNKNOWN && AMSDK.isAutoConsent()) {
            AMSDK.showGdprNotice(activity, new GdprDialogListener() {
                @Override
                public void onOptionSelected(boolean accepted) {
                    showInternal(activity, container);
                }

                @Override
                public void onCancelled() {
                    showInternal(activity, container);
                }
            });
        } else {
            showInternal(activity, container);
        }
    }

    private static void showInternal(final Activity activity, final ViewGroup container) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (banner != null) banner.destroy();
                banner = new Banner(activity, container);
                banner.loadAd(activity);
                banner.timer.start();
            }
        });
    }

    public static synchronized AMListener getListener() {
        return listener;
    }

    public static synchronized void setListener(AMListener l) {
        listener = l;
    }

    /**
     * One shown banner: its waterfall (each load fetches a new one), the adapter and view in the
     * container, and the refresh timer. Every load, refresh included, gets a fresh adapter and
     * view from the waterfall's networks. While its activity is paused, the timer and the adapter
     * pause too; its activity's end destroys it.
     */
    private static final class Banner extends AdLoader implements AdInstance, RefreshTimer.RefreshCallback,
            Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final ViewGroup container;
        private final RefreshTimer timer;
        private BannerNetworkAdapter adapter;
        private View view;
        /**
         * True from an adapter's load until it reports loaded or failed.
         */
        private boolean adapterLoading;

        Banner(Activity activity, ViewGroup container) {
            super(AdFormat.BANNER);
            this.activity = activity;
            this.container = container;
            timer = new RefreshTimer(this, refreshPeriod, refreshPeriod);
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }

        /**
         * Runs on the timer's thread. A banner that was replaced does nothing, nor does one whose
         * load (fetch or adapter) is still running; one whose activity is finishing stops
         * refreshing and leaves the screen.
         */
        @Override
        public void onRefresh() {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (banner != Banner.this) return;
                    if (activity.isFinishing()) {
                        destroy();
                        banner = null;
                    } else if (!isLoading() && !adapterLoading) {
                        loadAd(activity);
                    }
                }
            });
        }

        @Override
        protected void onAdReady() {
            if (banner == this) requestAd();
        }

        /**
         * A load that failed as a whole: the last view leaves the container and the app hears of it.
         */
        @Override
        protected void onError(AdError error) {
            if (banner != this) return;
            adapterLoading = false;
            setAdapter(null, null);
            Logger.i(TAG, "Banner failed to load\n" + Logger.describe(error));
            AMListener l = getListener();
            if (l != null) l.onFailed(toError(error));
        }

        /**
         * Tries the waterfall's next networks until one starts loading; NO_ADS when none is left.
         */
        private void requestAd() {
            while (hasNextNetwork()) {
                AdResponse.MediationNetwork network = nextNetwork();
                try {
                    Logger.d(TAG, "Requesting banner from " + network.name);
                    BannerNetworkAdapter next = (BannerNetworkAdapter) AdapterFactory.createBannerAdapter(this, network);
                    // The view is in the container before load, as some adapters need its
                    // layout params.
                    setAdapter(next, next.createView(activity));
                    adapterLoading = true;
                    next.load(activity);
                    return;
                } catch (Throwable t) {
                    Logger.i(TAG, "Error requesting banner from " + network.name + "\n" + Logger.describe(t));
                }
            }
            onError(new NoAdsException());
        }

        /**
         * Destroys the current adapter and puts the next one's view in place of its view (null:
         * none).
         */
        private void setAdapter(BannerNetworkAdapter next, View nextView) {
            if (adapter != null) adapter.destroy();
            if (view != null) container.removeView(view);
            adapter = next;
            view = nextView;
            if (view != null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        container.getResources().getDimensionPixelSize(R.dimen.banner_height)));
            }
        }

        private void destroy() {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            timer.cancel();
            setAdapter(null, null);
        }

        // The lifecycle of the banner's activity.

        @Override
        public void onActivityPaused(Activity a) {
            if (a != activity) return;
            timer.stop();
            if (adapter != null) adapter.pause();
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a != activity) return;
            timer.start();
            if (adapter != null) adapter.resume();
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a != activity) return;
            destroy();
            if (banner == this) banner = null;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        // The adapter's events; those of an adapter that is no longer the current one are dropped.

        @Override
        public void onLoaded(BaseNetworkAdapter a) {
            if (a != adapter) return;
            adapterLoading = false;
            Logger.i("banner ad loaded from " + a.getNetworkName());
            a.fireLoadTracker();
            AMListener l = getListener();
            if (l != null) l.onLoaded();
        }

        @Override
        public void onFailed(BaseNetworkAdapter a, AdError error) {
            if (a != adapter) return;
            adapterLoading = false;
            Logger.i(TAG, "Banner failed from " + a.getNetworkName() + "\n" + Logger.describe(error));
            requestAd();
        }

        @Override
        public void onShown(BaseNetworkAdapter a) {
            if (a != adapter) return;
            a.fireImpressionTracker();
            AMListener l = getListener();
            if (l != null) l.onShowed();
        }

        @Override
        public void onClicked(BaseNetworkAdapter a) {
            if (a != adapter) return;
            a.fireClickTracker();
            AMListener l = getListener();
            if (l != null) l.onClicked();
        }

        @Override
        public void onClosed(BaseNetworkAdapter a) {
            if (a != adapter) return;
            AMListener l = getListener();
            if (l != null) l.onClosed();
        }

        /**
         * A banner has no reward.
         */
        @Override
        public void onCompleted(BaseNetworkAdapter a) {
        }
    }
}
