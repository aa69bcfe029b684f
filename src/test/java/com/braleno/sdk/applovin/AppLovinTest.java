/*
 * Runs the shared partner flow against the AppLovin adapter. Init must pass the served key to the
 * SDK, and a consent change must reach the SDK's privacy settings. An interstitial, a rewarded
 * video and a banner must each load and show with their events in order, and the zone-less
 * interstitial entry takes the waterfall past a no fill.
 */
package com.braleno.sdk.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {

    @Test
    public void initConsentAndEveryFormatReachAppLovin() throws Exception {
        // The first interstitial entry has no zone: AppLovin's no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key applovin sdk interstitial - 1 key=al-key\n"
                + "key applovin sdk interstitial al-i 2\n"
                + "key applovin sdk rewarded_video al-r 1 reward=coins:5\n"
                + "key applovin sdk banner al-b 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        assertTrue(PartnerFlows.log("AppLovinSdk").contains("initializeSdk sdkKey=al-key"));
        // Consent reads as granted after init, and a DISAGREE from the host must flip AppLovin's
        // setting at once, with no reload in between.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(host));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(host));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        // The events text is the failure message, so a stray failed event is printed together with
        // the full list.
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));

        // The banner container's first child must be AppLovin's own view, which shows that the
        // adapter placed the partner view inside it.
        assertTrue(PartnerFlows.showBanner(host, events).getChildAt(0) instanceof AppLovinAdView);
        server.stop();
    }
}
