/*
 * Keeps a process-wide best-known location in static fields. getLastLocation checks permission,
 * keeps a weak reference to the context and registers a shared listener for GPS and network
 * updates when no manager exists yet or a provider change was reported. Until a fix arrives, it
 * falls back to the platform's last known location. The listener replaces the stored fix with
 * older-than-40 s or more accurate ones.
 */
package com.braleno.sdk.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;

@SuppressLint("ResourceType")
public class LocationHelper {

    /**
     * Starts true so the first getLastLocation call registers for updates; provider callbacks set
     * it again to force another registration.
     */
    private static boolean locationChanged = true;
    private static Location lastLocation;
    private static LocationManager locationManager;
    /**
     * Weak, so the static listener does not keep the caller's Context alive.
     */
    private static WeakReference<Context> contextRef = null;

    private static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            // On the first fix, registration runs again, so getMinUpdateInterval now yields ten
            // minutes instead of zero.
            if (lastLocation == null) {
                lastLocation = location;
                Context context = null;
                if(contextRef != null)
                    context = contextRef.get();

                if(context != null) {
                    startLocationUpdates(context);
                }
            }
            // Determine whether the change is significant
            if (System.currentTimeMillis() - lastLocation.getTime() > 40000) {
                // A stored fix more than 40 s old, by its own timestamp, is always replaced.
                lastLocation = location;
            } else {
                // Within 40 s, only an equal or smaller accuracy radius replaces it; e.g. stored
                // 20 m, new 35 m is ignored.
                if (location.getAccuracy() <= lastLocation.getAccuracy()) {
                    lastLocation = location;
                }
            }

            Logger.debug("onLocationChanged", location.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            locationChanged = true;
        }

        @Override
        public void onProviderEnabled(String provider) {
            locationChanged = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
            locationChanged = true;
        }
    };

    public static void startLocationUpdates(final Context context) {
        // Proceeds only if at least one of coarse or fine location permission is granted.
        if (!DeviceUtils.hasPermission(context, ACCESS_COARSE_LOCATION)) {
            if (!DeviceUtils.hasPermission(context, ACCESS_FINE_LOCATION)) {
                return;
            }
        }

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // Registration runs on the main thread through UiThread, so callbacks arrive on its
        // looper. Each provider is requested only when its own permission is granted and it is
        // enabled.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // fine location
                if (DeviceUtils.hasPermission(context, ACCESS_FINE_LOCATION) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, getMinUpdateInterval(), 0, locationListener);
                }

                // coarse location (networks)
                if (DeviceUtils.hasPermission(context, ACCESS_COARSE_LOCATION) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, getMinUpdateInterval(), 0, locationListener);
                }
            }
        });
    }

    public static Location getLastLocation(Context context) {
        if (!DeviceUtils.hasPermission(context, ACCESS_COARSE_LOCATION)) {
            if (!DeviceUtils.hasPermission(context, ACCESS_FINE_LOCATION)) {
                return null;
            }
        }
        contextRef = new WeakReference<>(context);

        // The flag is cleared before registering, so later calls don't register again until a
        // provider callback sets it.
        if (!isManagerReady() || locationChanged) {
            locationChanged = false;

            startLocationUpdates(context);
        }

        if (lastLocation == null) {
            // Before any update arrives, asks the best provider, enabled or not, for a cached fix,
            // which may also be null.
            String bestProvider = locationManager.getBestProvider(new Criteria(), false);

            lastLocation = locationManager.getLastKnownLocation(bestProvider);
        }

        return currentLocation();

    }

    private static Location currentLocation() {
        if (lastLocation == null) {
            return null;
        }
        return lastLocation;
    }

    public static boolean isManagerReady() {
        return locationManager != null;
    }

    /**
     * Zero lets the first fix arrive as soon as possible; afterwards updates are throttled to one
     * per ten minutes.
     */
    private static int getMinUpdateInterval() {
        if (lastLocation == null) {
            return 0;
        } else {
            return 600 * 1000; // 10 min
        }
    }
}
