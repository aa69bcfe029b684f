/*
 * Checks the Ogury adapter. Init must start the SDK logged under Presage with the served key, and
 * both fullscreen formats must show with the expected events. No consent change is tested.
 */
package com.braleno.sdk.ogury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class OguryTest {

    @Test
    public void initAndEveryFormatReachOgury() throws Exception {
        AdServer server = SdkTestSupport.serve("key ogury sdk interstitial og-i 1 app=og-key\n"
                + "key ogury sdk rewarded_video og-r 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        assertTrue(PartnerFlows.log("Presage").contains("start apiKey=og-key"));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        List<String> shown = PartnerFlows.showFullscreen(host, events, false);
        // List.remove(Object) drops the clicked entry, so the order check holds whether or not a
        // click was reported.
        shown.remove("clicked");
        assertEquals(Arrays.asList("showed", "closed"), shown);
        shown = PartnerFlows.showFullscreen(host, events, true);
        shown.remove("clicked");
        // After the click is removed, completed coins:5 must still sit between showed and closed.
        assertEquals(Arrays.asList("showed", "completed coins:5", "closed"), shown);
        server.stop();
    }
}
