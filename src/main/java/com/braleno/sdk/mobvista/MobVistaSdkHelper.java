/*
 * Starts the MobVista SDK and sets whether it may use the user's private information, either at
 * start-up or later through setAllowPrivateInfo.
 */
package com.braleno.sdk.mobvista;

import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

public class MobVistaSdkHelper {
   static public void init(Context context, String appKey, String appId, boolean allowPrivateInfo) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // The privacy choice is applied before init, with allowed mapped to 1 and refused to 0.
        applyPrivacySetting(context, sdk, allowPrivateInfo);
        sdk.init(sdk.getMVConfigurationMap(appId, appKey), context);
    }

    private static void applyPrivacySetting(Context context, MobVistaSDK sdk, boolean allowPrivateInfo) {
        if (sdk == null) return;
        sdk.setUserPrivateInfoType(context, "authority_all_info", allowPrivateInfo ? 1 : 0);
    }

    public static void setAllowPrivateInfo(Context context, boolean allowPrivateInfo) {
        applyPrivacySetting(context, MobVistaSDKFactory.getMobVistaSDK(), allowPrivateInfo);
    }
}
