/*
 * Checks the myTarget adapter. Consent is reported as a user consent flag at init and updated on
 * DISAGREE, and the interstitial loads past a no-fill slot and shows. Once the reloaded
 * interstitial is ready, the banner must show a MyTargetView with exactly its own three events.
 */
package com.braleno.sdk.mytarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.my.target.ads.MyTargetView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MyTargetTest {

    @Test
    public void initConsentAndEveryFormatReachMyTarget() throws Exception {
        // myTarget's slot ids are numbers: slot 0 has no ad, and its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key mytarget sdk interstitial 0 1\n"
                + "key mytarget sdk interstitial 501 2\n"
                + "key mytarget sdk banner 502 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        // No init key is served for this partner, so only the consent line is checked after init.
        assertTrue(PartnerFlows.log("myTarget").contains("user consent true"));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        List<String> log = PartnerFlows.log("myTarget");
        assertEquals("user consent false", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded"));
        // The no fill on slot 0 must not reach the listener as a failed event.
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));

        // The reload after the close ends first, so its "loaded" is not the banner's.
        SdkTestSupport.waitUntil(AMInterstitial::isReady);
        assertTrue(PartnerFlows.showBanner(host, events).getChildAt(0) instanceof MyTargetView);
        // The whole list is compared, so the interstitial reload's loaded event must not be among
        // the banner's events.
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        server.stop();
    }
}
