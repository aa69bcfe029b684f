/*
 * Holds the SDK's process-wide settings and starts initialisation. init checks the app key and the
 * manifest requirements, hands the key to RequestFactory, starts location updates and launches an
 * SdkInitializer that fetches settings asynchronously. The init-state queries read that
 * initializer, so their results change once its settings request completes. GDPR consent is cached
 * in a static field and loaded lazily from shared preferences. On every change the consent is
 * saved and, once init has succeeded, pushed to the partner SDKs. The class also routes listener
 * lookups per ad format to the public ad classes and keeps flags for test mode, automatic loading,
 * automatic consent and a user identifier.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.net.RequestFactory;
import com.braleno.sdk.util.LocationHelper;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.views.GdprDialog;

public final class AMSDK {

    private static SdkInitializer initializer;
    private static volatile boolean testMode = false;
    private static volatile boolean autoLoad = true;
    private static String userIdentifier;

    /**
     * Read by the fullscreen ad classes: when this is true and no consent is known, showing an ad
     * first brings up the consent dialog.
     */
    private static boolean autoConsent = true;

    /**
     * Null until first read or set; while it is null, the getters load the value from preferences.
     */
    private static GdprConsent gdprConsent;
    private static Context appContext;

    public static synchronized void init(Activity activity, String appKey) {
        if (!isValidKey(appKey)) {
            Logger.error("Invalid app key.");
            return;
        }
        // The initializer's appKey is filled in only when the settings response arrives, so this
        // guard applies only after a response. A repeated call with the same key then returns
        // silently, and a call with another key logs an error.
        if ((initializer != null) && (initializer.appKey != null)) {
            if (!appKey.equals(initializer.appKey)) {
                Logger.error("BraleNo SDK app key can be setup only once");
            }
            return;
        }

        // Missing manifest entries, permissions or libraries stop init here with a logged message,
        // before any network or location work starts.
        try {
            SdkInitializer.checkRequirements(activity.getApplicationContext());
        } catch (AdError e) {
            if (TextUtils.isEmpty(e.getMessage())) {
                Logger.error("Unknown error. SDK not init.\n" + Logger.stackTraceOf(e));
            } else {
                Logger.error(e.getMessage());
            }
            return;
        }
        RequestFactory.setAppKey(appKey);
        LocationHelper.startLocationUpdates(activity.getApplicationContext());
        // isInitSuccess requires this context, so it must be set for init to ever count as
        // successful.
        appContext = activity.getApplicationContext();
        initializer = SdkInitializer.start(activity);
    }

    private static synchronized boolean isValidKey(String appKey) {
        return appKey != null && appKey.length() > 0;
    }

    public static synchronized void setTestMode(boolean testMode) {
        AMSDK.testMode = testMode;
    }

    public static synchronized boolean isTestMode() {
        return testMode;
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    public static synchronized String getAppKey() {
        return initializer == null ? null : initializer.appKey;
    }

    /**
     * With no initializer, init counts as finished. Before init, or after a rejected key, loaders
     * therefore report NOT_INIT instead of waiting.
     */
    public static synchronized boolean isInitFinished() {
        return (initializer == null) || initializer.isSettingsTaskFinished();
    }

    public static synchronized boolean isInitSuccess() {
        // True only after a settings response arrived without error; an errored or cancelled
        // request leaves it false.
        return (appContext != null) && (initializer != null) && initializer.hasResponse();
    }

    /**
     * VIDEO shares the interstitial listener because automatic loading sends that format through
     * AMInterstitial too. Unlisted formats get null.
     */
    public static synchronized AdListener getListener(AdFormat adType) {
        switch (adType) {
            case BANNER:
                return AMBanner.getListener();
            case INTERSTITIAL:
            case VIDEO:
                return AMInterstitial.getListener();
            case REWARDED_VIDEO:
                return AMRewardedVideo.getListener();
            default:
                return null;
        }
    }

    public static synchronized String getVersion() {
        return "1.11.4";
    }

    public static synchronized boolean isAutoLoad() {
        return autoLoad;
    }

    public static synchronized void setAutoLoad(boolean autoLoad) {
        AMSDK.autoLoad = autoLoad;
    }

    public static synchronized boolean hasNetworkName(String networkName) {
        // Before a successful response, every name is reported as absent.
        if (initializer != null && initializer.hasResponse()) {
            return initializer.hasNetworkName(networkName);
        } else {
            return false;
        }
    }

    public static synchronized void showGdprNotice(final Activity activity, final GdprDialogListener listener) {
        // The dialog window is made transparent and full screen so only the dialog's own layout is
        // visible.
        final GdprDialog dialog = new GdprDialog(activity, R.style.AMDialog);
        Window dw = dialog.getWindow();
        if (dw != null) {
            dw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dw.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Choosing an option stores AGREE or DISAGREE before the caller is told, so the caller
        // already sees the new consent. Cancelling leaves the stored consent unchanged.
        dialog.setDialogListener(new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean accepted) {
                setGdprConsent(activity, accepted ? GdprConsent.AGREE : GdprConsent.DISAGREE);
                if (listener != null) {
                    listener.onOptionSelected(accepted);
                }
            }

            @Override
            public void onCancelled() {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        dialog.show();
    }

    public static synchronized void showConsentAutomatically(boolean automatically) {
        autoConsent = automatically;
    }

    public static synchronized boolean isAutoConsent() {
        return autoConsent;
    }

    /**
     * Partners' consent is updated only after a successful init; NOT_REQUIRED counts as consent, and
     * UNKNOWN and DISAGREE do not.
     */
    public static synchronized void setGdprConsent(Activity activity, GdprConsent value) {
        gdprConsent = value;
        SdkInitializer.saveConsent(activity, value);
        if (isInitSuccess()) {
            if (value == GdprConsent.AGREE || value == GdprConsent.NOT_REQUIRED) {
                AdapterFactory.updatePartnersConsent(activity, initializer.getNetworks(), true);
            } else {
                AdapterFactory.updatePartnersConsent(activity, initializer.getNetworks(), false);
            }
        }
    }

    /**
     * Any failure while loading, such as a null context, is logged and reported as UNKNOWN. The
     * cache stays null in that case, so the next call tries again.
     */
    public static synchronized GdprConsent getGdprConsent(Context context) {
        try {
            if (gdprConsent == null) {
                gdprConsent = SdkInitializer.loadConsent(context);
            }
            return gdprConsent;
        } catch (Throwable t) {
            Logger.error(Logger.stackTraceOf(t));
            return GdprConsent.UNKNOWN;
        }
    }

    /**
     * Only an explicit choice counts, so NOT_REQUIRED and UNKNOWN give false.
     */
    public static synchronized boolean wasConsentSet(Context context) {
        try {
            if (gdprConsent == null) {
                gdprConsent = SdkInitializer.loadConsent(context);
            }
            return (gdprConsent == GdprConsent.AGREE || gdprConsent == GdprConsent.DISAGREE);
        } catch (Throwable t) {
            Logger.error(Logger.stackTraceOf(t));
            return false;
        }
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    public enum GdprConsent {
        NOT_REQUIRED(-1),
        UNKNOWN(0),
        AGREE(1),
        DISAGREE(2);

        public final int value;

        GdprConsent(int value) {
            this.value = value;
        }

        /**
         * Values with no match fall back to UNKNOWN; for example, 2 gives DISAGREE but 5 gives
         * UNKNOWN.
         */
        public static GdprConsent getByValue(int value) {
            for (GdprConsent consent : GdprConsent.values()) {
                if (value == consent.value) return consent;
            }
            return UNKNOWN;
        }

    }

}
