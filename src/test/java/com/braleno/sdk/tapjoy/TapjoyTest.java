/*
 * Checks the Tapjoy adapter. Connect must pass the served SDK key, and consent must be sent as 1
 * and then as 0 after DISAGREE. Both fullscreen formats must show with the expected events.
 */
package com.braleno.sdk.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {

    @Test
    public void initConsentAndEveryFormatReachTapjoy() throws Exception {
        AdServer server = SdkTestSupport.serve("key tapjoy sdk interstitial tj-i 1 key=tj-key\n"
                + "key tapjoy sdk rewarded_video tj-r 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("Tapjoy");
        // containsAll leaves the order of the connect and consent lines open.
        assertTrue(log.toString(), log.containsAll(Arrays.asList("connect sdkKey=tj-key", "consent=1")));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("Tapjoy");
        assertEquals("consent=0", log.get(log.size() - 1));

        // Both formats must have loaded before either show is tried.
        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        // The rewarded video must report completed coins:5, the reward from its served entry,
        // between the click and the close.
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        server.stop();
    }
}
