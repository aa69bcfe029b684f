/*
 * Downloads the publisher's settings and applies them. On success it stores the response and app
 * key and settles GDPR consent from the server's gdprApplies flag. It then initialises each
 * partner SDK listed with SDK integration and, if automatic loading is on, starts loading the
 * fullscreen formats the networks declare. The Activity given at start is held only until the
 * request ends and is cleared on success, error or cancel. AMSDK reads hasResponse,
 * isSettingsTaskFinished, getNetworks and hasNetworkName to report init state. Static helpers
 * check the manifest and library requirements before init and persist the consent value in shared
 * preferences.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.ConnectionException;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdSource;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.net.Callback;
import com.braleno.sdk.net.RequestFactory;
import com.braleno.sdk.net.SettingsTask;
import com.braleno.sdk.util.ComponentUtils;
import com.braleno.sdk.util.DeviceUtils;
import com.braleno.sdk.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.List;

public class SdkInitializer implements Callback<InitResponse> {

    private final static String LOG_TAG = SdkInitializer.class.getSimpleName();
    private SettingsTask settingsTask;
    private InitResponse response;
    /**
     * Set on error or cancel; any stored error makes hasResponse false even if a response was also
     * stored.
     */
    private Throwable error;
    /**
     * Null until a settings response arrives; AMSDK's guard against a second init reads this
     * field.
     */
    public String appKey;
    /**
     * Held only while the request is running and cleared when it ends, so the Activity is not kept
     * afterwards.
     */
    private Activity activity;

    public static SdkInitializer start(Activity activity) {
        Logger.info(String.format("Initializing braleno SDK [v%s]\nAPP_ID = %s\nAPP_KEY = %s", AMSDK.getVersion(), DeviceUtils.getPackageInfo(activity).packageName, RequestFactory.getAppKey()));
        Logger.debug(LOG_TAG, String.format("Publisher package name '%s'", DeviceUtils.getPackageInfo(activity).packageName));
        SdkInitializer initializer = new SdkInitializer(activity);
        initializer.requestSettings();
        return initializer;
    }

    public SdkInitializer(Activity activity) {
        this.activity = activity;
    }

    private void requestSettings() {
        // Any previous request is cancelled before a new task replaces it in settingsTask.
        if (settingsTask != null) {
            settingsTask.cancel(true);
        }
        settingsTask = new SettingsTask(activity);
        settingsTask.setCallback(this);
        settingsTask.execute("https://api.example/init");
    }

    @Override
    public void onSuccess(InitResponse result) {
        // Stored before the network check, so an empty network list still counts as a response for
        // hasResponse even though no partner is set up.
        response = result;
        appKey = result.appKey;
        try {
            if (response.networks == null || response.networks.length < 1) {
                Logger.error("No ad network received from server. Please check your ad networks settings");
                return;
            }
            List<AdNetwork> partnerSDKs = new ArrayList<>();
            List<AdFormat> formats = new ArrayList<>();
            AMSDK.GdprConsent current = AMSDK.getGdprConsent(activity);
            // An explicit AGREE or DISAGREE is kept; otherwise the server decides. gdprApplies
            // true gives UNKNOWN, so the consent dialog can appear, and false gives NOT_REQUIRED,
            // which counts as consent for partners.
            if (current == AMSDK.GdprConsent.UNKNOWN || current == AMSDK.GdprConsent.NOT_REQUIRED) {
                current = response.gdprApplies ? AMSDK.GdprConsent.UNKNOWN : AMSDK.GdprConsent.NOT_REQUIRED;
                AMSDK.setGdprConsent(activity, current);
            }
            for (InitResponse.NetworkConfig network : response.networks) {
                if (network != null && network.name != null) {
                    // A network listed again is skipped: it was initialised with its formats already.
                    if (!partnerSDKs.contains(AdNetwork.fromName(network.name))) {
                        // Only SDK-integrated networks are initialised and recorded in
                        // partnerSDKs. A repeated entry of another integration type therefore
                        // passes the check above again, but its formats are still deduplicated
                        // below.
                        if (network.integrationType == AdSource.SDK) {
                            Logger.debug(LOG_TAG, "Initializing " + network.name);
                            try {
                                if (!AdapterFactory.initPartner(activity,
                                        network, DeviceUtils.hasGdprConsent(activity))) {
                                    Logger.warn(LOG_TAG, "No initialization logic found for network - " + network.name);
                                }
                            } catch (Throwable t) {
                                Logger.error("Error initializing partner SDK ("
                                        + network.name + ")\n" + Logger.stackTraceOf(t));
                            }
                            partnerSDKs.add(AdNetwork.fromName(network.name));
                        }
                        // Formats are collected across all networks without duplicates; for
                        // example, two networks that both offer INTERSTITIAL add it once.
                        for (InitResponse.AdFormatConfig format : network.formats) {
                            if (format != null && format.adType != null) {
                                if (!formats.contains(format.adType)) {
                                    formats.add(format.adType);
                                }
                            } else Logger.warn(LOG_TAG, network.name + " has no ad format or unknown format name");
                        }
                    }
                } else Logger.warn(LOG_TAG, (network == null) ? "NULL" : network.summary());
            }
            // Banner formats are not auto-loaded here. INTERSTITIAL and VIDEO both start the
            // interstitial loader, so a list with both formats calls AMInterstitial.load twice.
            if (AMSDK.isAutoLoad()) {
                for (AdFormat format : formats) {
                    switch (format) {
                        case INTERSTITIAL:
                        case VIDEO:
                            AMInterstitial.load(activity);
                            break;
                        case REWARDED_VIDEO:
                            AMRewardedVideo.load(activity);
                            break;
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early return for an empty network list, so the
            // Activity is never kept after the response.
            this.activity = null;
        }
    }

    @Override
    public void onError(Throwable cause) {
        error = cause;
        activity = null;
        Logger.error("Error loading settings: " + Logger.stackTraceOf(cause));
    }

    @Override
    public void onCancelled(boolean noConnection) {
        // Cleared before delegating. onError also clears it and records the error, so a cancel
        // makes hasResponse false like any other failure.
        activity = null;
        if (noConnection) {
            onError(new ConnectionException("No internet connection"));
        } else {
            onError(new IllegalStateException("Publisher settings download canceled"));
        }
    }

    boolean hasResponse() {
        return (response != null) && (error == null);
    }

    boolean isSettingsTaskFinished() {
        // False before a task exists; AMSDK handles a missing initializer separately.
        return (settingsTask != null) && (settingsTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    InitResponse.NetworkConfig[] getNetworks() {
        if (response == null) return null;
        return response.networks;
    }

    /**
     * Checks run in order, and the first failure throws an AdError naming it. Missing partner
     * adapters only log an error and do not stop init.
     */
    public static void checkRequirements(Context context) throws AdError {
        if (context == null) throw new AdError("Context can't be null");
        if (!ComponentUtils.isDeclared(context, AMActivity.class)) {
            throw new AdError("The activity " + AMActivity.class.getName() + " not present in AndroidManifest. SDK could not be initialized.");
        }
        if (!ComponentUtils.isDeclared(context, AMBrowser.class)) {
            throw new AdError("The activity " + AMBrowser.class.getName() + " not present in AndroidManifest. SDK could not be initialized.");
        }
        if (!DeviceUtils.hasPermission(context, android.Manifest.permission.INTERNET)) {
            throw new AdError("Manifest is missing INTERNET permissions. SDK could not be initialized.");
        }
        if (!DeviceUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            throw new AdError("Manifest is missing ACCESS_NETWORK_STATE permissions. SDK could not be initialized.");
        }
        try {
            // Touching the class fails with NoClassDefFoundError when the library is absent from
            // the app, and that failure is turned into a readable AdError.
            AdvertisingIdClient.class.getName();
        } catch (NoClassDefFoundError e) {
            throw new AdError("Missing base Play Services dependency. SDK could not be initialized.");
        }
        try {
            AppCompatActivity.class.getName();
        } catch (NoClassDefFoundError e) {
            throw new AdError("Missing appcompat-v7 dependency. SDK could not be initialized.");
        }
        List<AdNetwork> available = AdapterFactory.getAvailablePartners();
        for (AdNetwork partner : AdNetwork.values()) {
            if (partner == AdNetwork.UNKNOWN) continue;
            if (!available.contains(partner)) Logger.error("Missing " + partner.displayName + " dependency");
        }
    }

    public boolean hasNetworkName(String networkName) {

        if (networkName == null) {
            return false;
        } else {
            if (response != null && response.networks != null) {
                for (int i=0; i<response.networks.length; i++) {
                    // Matching is exact and case-sensitive.
                    if (response.networks[i].name.equals(networkName)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    static AMSDK.GdprConsent loadConsent(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AMSDK.class.getName(), Context.MODE_PRIVATE);
        // No stored key means no choice has been made yet, so the result is UNKNOWN. A stored
        // value goes through getByValue; for example, 1 gives AGREE.
        if (!prefs.contains(AMSDK.GdprConsent.class.getName())) return AMSDK.GdprConsent.UNKNOWN;
        int value = prefs.getInt(AMSDK.GdprConsent.class.getName(), 0);
        return AMSDK.GdprConsent.getByValue(value);
    }

    static void saveConsent(Context context, AMSDK.GdprConsent value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AMSDK.class.getName(), Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putInt(AMSDK.GdprConsent.class.getName(), value.value).apply();
    }

}
