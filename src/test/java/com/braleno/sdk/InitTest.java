/*
 * Walks AMSDK.init through its refusals and then its two outcomes. An empty key, an undeclared
 * AMBrowser activity, or a denied INTERNET permission each leave getContext null. An init whose
 * key has no served entries finishes without success, so a later load fails with NOT_INIT. Serving
 * entries for the key then gives a successful init that knows the listed networks and passes the
 * app id and consent to InMobi. A second test feeds LocationHelper two close fixes and expects the
 * more accurate, older one to be returned.
 */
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
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.braleno.sdk.util.LocationHelper;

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
        // With auto-load off, no format loads on its own after init. The rewarded load near the
        // end is started by hand.
        AMSDK.setAutoLoad(false);
        SdkTestSupport.grantManifestPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AMSDK.init(activity, "");
        assertNull(AMSDK.getContext());

        ComponentName browser = new ComponentName(app, AMBrowser.class);
        // The removed declaration is kept so it can be put back after this init. Without that, the
        // permission check below and every later init would still fail on the missing activity.
        ActivityInfo declared = shadowOf(app.getPackageManager()).removeActivity(browser);
        AMSDK.init(activity, "core-key");
        assertNull(AMSDK.getContext());
        shadowOf(app.getPackageManager()).addOrUpdateActivity(declared);

        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        AMSDK.init(activity, "core-key");
        assertNull(AMSDK.getContext());
        assertFalse(AMSDK.isInitSuccess());

        // initSdk grants the manifest's permissions again, so this init passes the setup checks.
        // The served file has entries only for "other-key", so init finishes but does not succeed.
        SdkTestSupport.initSdk("core-key");
        assertTrue(AMSDK.isInitFinished());
        assertFalse(AMSDK.isInitSuccess());
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMInterstitial.setListener(events);
        AMInterstitial.load(activity);
        SdkTestSupport.waitUntil(() -> events.contains("failed NOT_INIT"));

        // serve points the SDK at the new server through the API URL property, so this second init
        // reads the entries for "core-key".
        SdkTestSupport.serve("core-key inmobi sdk interstitial 601 1 app=im-account\n");
        SdkTestSupport.initSdk("core-key");
        assertTrue(AMSDK.isInitSuccess());
        assertEquals("core-key", AMSDK.getAppKey());
        assertTrue(AMSDK.hasNetworkName("inmobi"));
        assertFalse(AMSDK.hasNetworkName("vungle"));
        // The init message carries the entry's app= value and the consent flag, which is true here
        // while consent is still UNKNOWN.
        assertTrue(PartnerFlows.log("InMobi").contains("init im-account consent {\"gdpr_consent_available\":true}"));
        // Each partner SDK is detected: none is logged as missing.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("Missing ")));

        // With auto-load off, a failure that no listener heard is given to the next listener.
        AMRewardedVideo.load(activity);
        // The load runs and ends while no rewarded listener is set.
        SdkTestSupport.waitUntil(() -> !AMRewardedVideo.isLoading());
        AMRewardedVideo.setListener(events);
        // The file has no rewarded_video entry, so the load fails with NO_ADS. The failure is
        // delivered only once this late listener is set.
        SdkTestSupport.waitUntil(() -> events.contains("failed NO_ADS"));
    }

    @Test
    public void ofTwoCloseFixesTheMoreAccurateOneIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This first call comes before any fix exists. The looper is idled afterwards so the
        // helper's main-thread setup is in place when fixes are simulated.
        LocationHelper.getLastLocation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Location accurate = new Location(LocationManager.GPS_PROVIDER), rough = new Location(LocationManager.GPS_PROVIDER);
        accurate.setAccuracy(10);
        rough.setAccuracy(500);
        rough.setLatitude(1);
        accurate.setTime(System.currentTimeMillis());
        // The rough fix is 1000 ms newer, 500 m accurate and at another latitude. A helper that
        // kept the newest fix would return 500, so the expected 10 proves that accuracy wins.
        rough.setTime(accurate.getTime() + 1000);
        shadowOf(manager).simulateLocation(accurate);
        shadowOf(manager).simulateLocation(rough);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(accurate.getAccuracy(), LocationHelper.getLastLocation(app).getAccuracy(), 0);
    }
}
