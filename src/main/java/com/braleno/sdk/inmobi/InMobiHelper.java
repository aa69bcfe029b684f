package com.braleno.sdk.inmobi;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for InMobi SDK setup and GDPR consent.
 */
public class InMobiHelper {

    /**
     * @param appId the InMobi account id
     */
    public static void init(Activity activity, String appId, boolean consent) throws JSONException {
        InMobiSdk.init(activity, appId, consentObject(consent));
    }

    public static void updateConsent(boolean consent) throws JSONException {
        InMobiSdk.updateGDPRConsent(consentObject(consent));
    }

    private static JSONObject consentObject(boolean consent) throws JSONException {
        return new JSONObject().put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, consent);
    }
}
