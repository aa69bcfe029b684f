/*
 * Checks the Chartboost adapter. Init passes the app id and signature and starts with data
 * collection unrestricted, and a DISAGREE restricts it. The interstitial and the rewarded video
 * share one location and show with the usual events; no banner is served here.
 */
package com.braleno.sdk.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ChartboostTest {

    @Test
    public void initConsentAndEveryFormatReachChartboost() throws Exception {
        // One location for both formats; the rewarded entry without one gets no fill first.
        AdServer server = SdkTestSupport.serve("key chartboost sdk interstitial cb-loc 1 app=cb-app key=cb-sig\n"
                + "key chartboost sdk rewarded_video - 1\n"
                + "key chartboost sdk rewarded_video cb-loc 2 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("Chartboost");
        assertTrue(log.toString(), log.containsAll(Arrays.asList("startWithAppId appId=cb-app appSignature=cb-sig",
                "restrictDataCollection false")));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("Chartboost");
        // Consent changes append to the same log that init wrote to, so the newest entry is the
        // one that reflects DISAGREE.
        assertEquals("restrictDataCollection true", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        // The no fill on the location-less rewarded entry must not reach the listener as failed.
        // The waterfall moves on to the next entry without reporting it.
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        server.stop();
    }
}
