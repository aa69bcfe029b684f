package com.braleno.sdk.mytarget;

import com.my.target.common.MyTargetPrivacy;

/**
 * Static entry points for myTarget, which needs no init call: only the user's consent is set.
 */
public class MyTargetHelper {

    public static void init(boolean consent) {
        updateConsent(consent);
    }

    public static void updateConsent(boolean consent) {
        MyTargetPrivacy.setUserConsent(consent);
    }
}
