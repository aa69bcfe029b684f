/*
 * Builds the JSON request bodies as strings. The init request carries the app key and consent. The
 * bid request carries the app key, ad format, app, device, sdk and user sections. The tracking
 * request carries the app key, user id and advertising id. The app key is a static value shared by
 * the whole process, set once through setAppKey. Without it, buildInitRequest returns null and
 * buildBidRequest throws. A JSONException is logged, and the builder returns null.
 */
package com.braleno.sdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdvertisingId;
import com.braleno.sdk.util.DeviceUtils;
import com.braleno.sdk.util.LocationHelper;
import com.braleno.sdk.util.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {
    private static final String TAG = RequestFactory.class.getSimpleName();

    static private String appKey;

    static public void setAppKey(String key) {
        // An empty key is ignored, so it cannot block a later valid one.
        if (TextUtils.isEmpty(key)) {
            Logger.info("App ID can't be empty");
            return;
        }
        // Setting the same key again is silently accepted, but a different one is refused. For
        // example, after setAppKey("a"), a call to setAppKey("b") logs and the key stays "a".
        if (appKey != null && !appKey.equals(key)) {
            Logger.info("App ID can't be set up more then once");
            return;
        }
        appKey = key;
    }

    static public String getAppKey() {
        return appKey;
    }

    /**
     * Unlike buildBidRequest, a missing key here yields null instead of an exception.
     */
    static public final String buildInitRequest(Context context) {
        if (appKey == null) {
            Logger.info("App ID hasn't been setup yet");
            return null;
        }

        try {
            JSONObject root = new JSONObject();
            root.put("app_key", appKey);
            // Consent here comes from AMSDK.getGdprConsent, while the bid request reads
            // DeviceUtils.hasGdprConsent.
            root.put("gdpr_consent", AMSDK.getGdprConsent(context));

            return root.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating init request JSON message", e);
        }

        return null;
    }

    static public String buildBidRequest(Context context, AdFormat adFormat) {
        if (appKey == null) {
            // Callers must call setAppKey first.
            throw new IllegalStateException("App ID hasn't been setup yet");
        }

        try {
            // Each lookup below may produce null, except where the code dereferences it directly.
            // JSONObject.put with a null value removes the key, so absent package, network or
            // location data simply leaves those fields out of the output.
            PackageInfo packageInfo = DeviceUtils.getPackageInfo(context);
            Point screen = DeviceUtils.getScreenSize(context);
            NetworkInfo networkInfo = DeviceUtils.getActiveNetworkInfo(context);
            TelephonyManager telephonyManager = DeviceUtils.getTelephonyManager(context);
            Location location = LocationHelper.getLastLocation(context);
            AdvertisingId adId = DeviceUtils.getAdvertisingId(context);

            // Every JSONObject.put returns the same object, which lets the fields be chained.
            // "ast" is always the string "-1", and "nsl" carries the partner list as JSON from
            // DeviceUtils.
            JSONObject root = new JSONObject()
                    .put("app_key", appKey)
                    .put("at", adFormat.value)
                    .put("t_mode", AMSDK.isTestMode())
                    .put("ast", "-1")
                    .put("nsl", DeviceUtils.getAvailablePartnersJson())
                    .put("gdpr_consent", DeviceUtils.hasGdprConsent(context));

            // With no PackageInfo, all three keys are left out and the "app" object stays empty.
            JSONObject app = new JSONObject()
                    .put("appn", packageInfo == null ? null : packageInfo.packageName)
                    .put("appvc", packageInfo == null ? null : packageInfo.versionCode)
                    .put("appvn", packageInfo == null ? null : packageInfo.versionName);

            // screen is dereferenced without a check, so getScreenSize must return a Point for the
            // request to be built.
            JSONObject device = new JSONObject()
                    .put("id_type", adId.idType)
                    .put("device_id", adId.id)
                    .put("lat", adId.limitAdTracking)
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("sw", screen.x)
                    .put("sh", screen.y)
                    .put("sd", DeviceUtils.getScreenDensity(context))
                    .put("nt", networkInfo == null ? null : networkInfo.getTypeName())
                    .put("nst", networkInfo == null ? null : networkInfo.getSubtypeName())
                    .put("no", telephonyManager.getNetworkOperator())
                    .put("non", telephonyManager.getNetworkOperatorName())
                    .put("sc", telephonyManager.getSimCountryIso())
                    .put("ll", Locale.getDefault().toString())
                    .put("ma", Build.MANUFACTURER)
                    .put("mo", Build.MODEL)
                    .put("p", Build.PRODUCT)
                    .put("ot", DeviceUtils.getOrientationCode(context))
                    .put("dt", DeviceUtils.getDeviceType(context))
                    .put("lt", location == null ? null : location.getLatitude())
                    .put("lo", location == null ? null : location.getLongitude());

            // A fixed SDK version string and the type "sdk" identify the client.
            JSONObject sdk = new JSONObject()
                    .put("v", "1.11.4")
                    .put("t", "sdk");

            // The user section is always sent as an empty object.
            JSONObject user = new JSONObject();

            // The four sections are attached to root last, so the whole tree is serialized in one
            // toString.
            return root.put("app", app)
                    .put("device", device)
                    .put("sdk", sdk)
                    .put("user", user)
                    .toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating init request JSON message", e);
        }

        return null;
    }

    static public String buildTrackingRequest(Context context, AdFormat adFormat) {
        try {
            AdvertisingId adId = DeviceUtils.getAdvertisingId(context);

            JSONObject root = new JSONObject();
            // Reads the key that the init response gave (AMSDK.getAppKey), not the one stored
            // here. The adFormat argument is not used.
            root.put("app_key", AMSDK.getAppKey());
            root.put("user_id", AMSDK.getUserIdentifier());
            // The same advertising id that the bid request sends as device_id.
            root.put("idfa", adId.id);

            return root.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating reward tracking request JSON message", e);
        }

        return null;
    }
}
