/*
 * Checks that a VAST body which does not parse (an Ad element that is never closed) still reports
 * loaded. Once shown, it must finish the ad activity and report failed NO_ADS instead of showing
 * anything.
 */
package com.braleno.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApiVastErrorTest {

    @Test
    public void vastThatDoesNotParseFailsTheAdInsteadOfShowingIt() throws Exception {
        AdServer server = SdkTestSupport.serve("key own api interstitial - 1 type=vast body=<VAST><Ad></VAST>\n");
        // With auto-load off, loading happens only on the explicit call below, so the listener's
        // list holds just what this test triggers.
        AMSDK.setAutoLoad(false);
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMInterstitial.setListener(events);
        Activity host = SdkTestSupport.initSdk("key");
        AMInterstitial.load(host);
        SdkTestSupport.waitUntil(() -> events.contains("loaded"));

        AMInterstitial.show(host);
        AMActivity ad = ApiInterstitialTest.adActivity(host);
        // The test waits for any second event and then compares the whole list, which also proves
        // that no showed event came before the failure.
        SdkTestSupport.waitUntil(() -> events.size() > 1);
        assertTrue(ad.isFinishing());
        assertEquals(Arrays.asList("loaded", "failed NO_ADS"), events);
        server.stop();
    }
}
