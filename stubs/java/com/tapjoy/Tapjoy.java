// Stand-in, not the real Tapjoy SDK.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

/**
 * Tapjoy's SDK entry point; it logs the SDK key and consent it is given (tag "Tapjoy"). Connecting
 * succeeds on the main thread for a non-empty key.
 */
public class Tapjoy {
    private static volatile boolean connected;

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        Log.i("Tapjoy", "connect sdkKey=" + sdkKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = sdkKey != null && !sdkKey.isEmpty();
            if (connected) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserConsent(String value) {
        Log.i("Tapjoy", "consent=" + value);
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
