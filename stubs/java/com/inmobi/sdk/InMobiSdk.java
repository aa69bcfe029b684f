// Stand-in, not the real InMobi SDK: logs the account id and the consent it gets.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    public static void init(Context context, String accountId, JSONObject consentObject) {
        Log.i("InMobi", "init " + accountId + " consent " + consentObject);
    }

    public static void updateGDPRConsent(JSONObject consentObject) { Log.i("InMobi", "consent " + consentObject); }
}
