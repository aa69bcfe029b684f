/*
 * Static helpers that read device and app state from an Android Context: package info, advertising
 * id, screen size and density, connectivity, device type, orientation, permissions, the partner
 * network names and the GDPR consent check. The methods share no state and can be called in any
 * order; several return null or a default value where the platform cannot supply one.
 */
package com.braleno.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.R;
import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdvertisingId;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

import org.json.JSONArray;

public class DeviceUtils {

    private static final String tag = DeviceUtils.class.getSimpleName();


    /**
     * Returns null, after logging, when the app's own package cannot be found, so callers must
     * handle null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(tag, "Error retrieving package name", e);
        }
        return packageInfo;
    }

    public static AdvertisingId getAdvertisingId(Context context) {
        AdvertisingId id = null;

        // Falls back in two steps: the Google Play advertising id tagged GPID, else the Android id
        // tagged HEX with limited tracking set to true, else a null id with an empty type and
        // limited tracking true. Throwable is caught, so errors such as a missing Play services
        // class also reach the fallback.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            id = new AdvertisingId(adInfo.getId(), "GPID", adInfo.isLimitAdTrackingEnabled());

        } catch (Throwable t) {
            try {
                id = new AdvertisingId(getAndroidId(context), "HEX", true);
            } catch (Throwable ignore) {
                id = new AdvertisingId(null, "", true);
            }
        }
        return id;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        // getSize needs API 13 (HONEYCOMB_MR2); older devices use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screenSize);
        } else {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        return screenSize;
    }

    public static float getScreenDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceType(Context context) {
        String result = "smartphone";
        // Only the isTablet boolean resource decides the result; the value assigned on the line
        // above is always replaced.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            result = "tablet";
        } else {
            result = "smartphone";
        }
        return result;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also counts a permission held by this app itself, not only
        // by an IPC caller.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    public static String getOrientationCode(Context context) {
        String result;
        // Maps the configuration orientation to a one-letter code: portrait p, landscape l, and
        // any other value, such as undefined, u.
        switch (getOrientation(context)) {
            case Configuration.ORIENTATION_PORTRAIT:
                result = "p";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                result = "l";
                break;
            default:
                result = "u";
        }
        return result;
    }

    public static JSONArray getAvailablePartnersJson() {
        List<AdNetwork> partners = AdapterFactory.getAvailablePartners();
        JSONArray partnersJson = new JSONArray();
        // A null partner list yields an empty array, never null.
        if (partners == null) {
            return partnersJson;
        }

        for (AdNetwork network : partners) {
            // Only each network's name is written, in list order.
            partnersJson.put(network.name);
        }
        return partnersJson;
    }

    public static boolean hasGdprConsent(Context context) {
        AMSDK.GdprConsent consent = AMSDK.getGdprConsent(context);
        // Consent counts only when the user agreed or consent is not required; every other state,
        // including a null result, gives false.
        return consent == AMSDK.GdprConsent.AGREE || consent == AMSDK.GdprConsent.NOT_REQUIRED;
    }
}
