/*
 * Adapts the static API of the Vungle SDK to BaseAdapter. A static map links each placement id to
 * the adapter that last loaded it, held weakly. load registers this adapter, and the load and play
 * callbacks shared by all adapters look the adapter up by placement id and forward events to it.
 * init must have completed before load, or load reports "Not initialized". When a load or play
 * error carries exception code 9, retryInit initializes the SDK again using the application
 * context saved in load.
 */
package com.braleno.sdk.vungle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VungleAdapter extends BaseAdapter {

    /**
     * The application context, saved in load and read only by retryInit. It is null until the
     * first load.
     */
    private WeakReference<Context> contextRef;
    /**
     * Shared by every adapter instance. The weak references let an adapter that was never
     * destroyed be collected, and findInstance then returns null for its placement.
     */
    private static Map<String, WeakReference<VungleAdapter>> instances = new HashMap<>();

    /**
     * Initialize Vungle SDK.
     * @param context Context object
     * @param appId App ID
     * @param placementIds List of all used placements
     * @param gdprOptIn GDPR Consent status
     */
    public static void init(Context context, String appId, Collection<String> placementIds, boolean gdprOptIn) {
        // Passes the application context so the SDK does not hold on to an Activity. Successful
        // init and auto-cached placements are ignored, and errors are only logged.
        Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(Vungle.class.getSimpleName(), "Error on initializing Vungle", throwable);
                Logger.error(Logger.describe(throwable));
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {

            }
        });

        // Update the consent
        updateConsent(gdprOptIn);
    }

    public VungleAdapter(AdInstance adInstance, AdResponse.MediationNetwork adNetwork) {
        super(adInstance, adNetwork);
    }

    /**
     * Maps true to OPTED_IN and false to OPTED_OUT, passing a fixed consent message version
     * string.
     */
    public static void updateConsent(boolean hasConsent) {
        // Update the consent
        Vungle.updateConsentStatus(
                hasConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT,
                "1.0.0"
        );
    }

    @Override
    public void load(Activity activityContext) {
        // Saved before the initialization check, so retryInit has a context from any later load
        // callback.
        contextRef = new WeakReference<>(activityContext.getApplicationContext());

        if (!Vungle.isInitialized()) {
            notifyError(new AdError("Not initialized"));
            return;
        }

        // Registered before loadAd so loadCallback can find this adapter. It replaces any adapter
        // that loaded the same placement earlier.
        instances.put(getNetwork().placementId, new WeakReference<>(this));

        // When the placement is already playable, loaded is reported at once without calling
        // loadAd.
        if (isReady()) {
            notifyLoaded();
        } else {
            Vungle.loadAd(getNetwork().placementId, loadCallback);
        }
    }

    @Override
    public void show(Activity activityContext) {
        if (!isReady()) {
            // Not ready case
            notifyError(new AdError("Ad not available"));
            return;
        }

        // Uses a default AdConfig. Shown, completion, click, dismiss and error events arrive
        // through playCallback.
        Vungle.playAd(getNetwork().placementId, new AdConfig(), playCallback);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isReady() {
        if (!Vungle.isInitialized()) {
            return false;
        } else {
            // Readiness is whatever the SDK reports for this placement. Before initialization it
            // is always false.
            return Vungle.canPlayAd(getNetwork().placementId);
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Removes the placement's entry only while it is this adapter's; another adapter that has
        // since registered the same placement keeps it.
        if (findInstance(getNetwork().placementId) == this) instances.remove(getNetwork().placementId);
    }

    /**
     * The callbacks look the target up by placement instead of notifying this adapter, so events
     * go to whichever adapter registered the placement last.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            // Null when no adapter registered the placement or it has been collected, and the
            // event is then dropped.
            VungleAdapter instance = findInstance(placementId);
            if (instance != null) {
                instance.notifyLoaded();
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            VungleAdapter instance = findInstance(placementId);
            if (instance != null) {
                instance.notifyError(new AdError(throwable));
            }

            // Try to init again if needed
            retryInit(throwable);
        }
    };

    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            VungleAdapter instance = findInstance(placementId);
            if (instance == null) {
                return;
            }

            instance.notifyShown();
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            VungleAdapter instance = findInstance(placementId);
            if (instance == null) {
                return;
            }

            // The order is fixed: completed, then clicked, then dismissed. For example, a finished
            // ad whose call to action was tapped notifies all three in that order, while a skipped
            // ad without a click notifies only dismissed.
            if (completed) {
                instance.notifyCompleted();
            }
            if (isCTAClicked) {
                instance.notifyClicked();
            }

            instance.notifyDismissed();
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            VungleAdapter instance = findInstance(placementId);
            if (instance == null) {
                return;
            }

            instance.notifyError(new AdError(throwable));

            // Try to init again if needed
            retryInit(throwable);
        }
    };

    /**
     * Non-Vungle throwables fail the cast and are logged at debug level. Re-initialization needs a
     * saved context and reuses this adapter's appId and the SDK's current valid placements.
     */
    private void retryInit(Throwable throwable) {
        try {
            VungleException vungleException = (VungleException) throwable;
            // Only exception code 9 triggers re-initialization. Every other Vungle error code is
            // only reported.
            if (vungleException.getExceptionCode() == 9) {
                // Try to init again
                Context ctx = contextRef != null ? contextRef.get() : null;
                if (ctx != null) {
                    // Consent is carried over from the SDK's current status.
                    init(ctx, getNetwork().appId, Vungle.getValidPlacements(), Vungle.getConsentStatus() == Vungle.Consent.OPTED_IN);
                }
            }
        } catch (ClassCastException e) {
            // It is not VungleException
            Log.d("com.mobvista.msdk", e.getMessage());
        }
    }

    /**
     * Returns null when the placement has no entry or its adapter has been garbage collected.
     */
    private static VungleAdapter findInstance(String placementId) {
        if (instances == null) {
            return null;
        }

        WeakReference<VungleAdapter> ref = instances.get(placementId);
        if (ref == null) {
            return null;
        }

        return ref.get();
    }
}
