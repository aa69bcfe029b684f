package com.braleno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initRefusesBadSetupsFailsForAnUnknownKeyThenLoadsThePublisherSettings() throws Exception {
        SdkTestSupport.serve("other-key inmobi sdk interstitial 601 1 app=im-account\n");
        AMSDK.setAutoLoad(false);
        SdkTestSupport.grantManifestPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AMSDK.init(activity, "");
        assertNull(AMSDK.getContext());

        ComponentName browser = new ComponentName(app, AMBrowser.class);
        ActivityInfo declared = shadowOf(app.getPackageManager()).removeActivity(browser);
        AMSDK.init(activity, "core-key");
        assertNull(AMSDK.getContext());
        shadowOf(app.getPackageManager()).addOrUpdateActivity(declared);

        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        AMSDK.init(activity, "core-key");
        assertNull(AMSDK.getContext());
        assertFalse(AMSDK.isInitSuccess());

        SdkTestSupport.initSdk("core-key");
        assertTrue(AMSDK.isInitFinished());
        assertFalse(AMSDK.isInitSuccess());
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMInterstitial.setListener(events);
        AMInterstitial.load(activity);
        SdkTestSupport.waitUntil(() -> events.contains("failed NOT_INIT"));

        SdkTestSupport.serve("core-key inmobi sdk interstitial 601 1 app=im-account\n");
        SdkTestSupport.initSdk("core-key");
        assertTrue(AMSDK.isInitSuccess());
        assertEquals("core-key", AMSDK.getAppKey());
        assertTrue(AMSDK.hasNetworkName("inmobi"));
        assertFalse(AMSDK.hasNetworkName("vungle"));
        assertTrue(PartnerFlows.log("InMobi").contains("init im-account consent {\"gdpr_consent_available\":true}"));
        // Each partner SDK is detected: none is logged as missing.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("Missing ")));
    }
}
