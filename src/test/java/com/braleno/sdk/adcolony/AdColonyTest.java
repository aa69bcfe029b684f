/*
 * Runs every AdColony format through the SDK. Init configures AdColony once with the app id and
 * all the zones, and consent changes reach AdColony's options right away. The zoneless
 * interstitial entry gives no fill, so the second entry serves. Both fullscreen formats then go
 * through show, click and close, and the rewarded one also completes with its reward.
 */
package com.braleno.sdk.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {

    @Test
    public void initConsentAndEveryFormatReachAdColony() throws Exception {
        // The first interstitial entry has no zone: its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key adcolony sdk interstitial - 1 app=ac-app\n"
                + "key adcolony sdk interstitial zone-i 2\n"
                + "key adcolony sdk rewarded_video zone-r 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        // One zone is listed per entry, in file order. The leading empty item belongs to the first
        // interstitial entry, which has no zone.
        assertTrue(PartnerFlows.log("AdColony").contains("configure appId=ac-app zoneIds=,zone-i,zone-r"));
        // Right after init the consent string is "1". A refusal turns it into "0" at once, without
        // a new init.
        assertEquals("1", AdColony.getAppOptions().getGDPRConsentString());
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        assertEquals("0", AdColony.getAppOptions().getGDPRConsentString());

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        // Any failure in the events means the waterfall did not move past the zoneless entry.
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        server.stop();
    }
}
