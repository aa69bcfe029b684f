package com.braleno.sdk.ogury;

import android.app.Activity;

import io.presage.Presage;

/**
 * Starts the Ogury (Presage) SDK. Ogury collects the user's consent itself, so there is no
 * consent call here.
 */
public class OguryHelper {

    public static void init(Activity activity, String apiKey) {
        Presage.getInstance().start(apiKey, activity.getApplicationContext());
    }
}
