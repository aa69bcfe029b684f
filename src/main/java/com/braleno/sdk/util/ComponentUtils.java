/*
 * Checks the manifest through PackageManager: looking up the activity's info succeeds only if the
 * activity is declared, and NameNotFoundException means it is not.
 */
package com.braleno.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtils {

    /**
     * Whether the app's manifest declares the activity.
     */
    public static boolean isDeclared(Context context, Class<?> activityClass) {
        try {
            // Flags 0: only whether the entry exists matters, no extra metadata is needed.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
