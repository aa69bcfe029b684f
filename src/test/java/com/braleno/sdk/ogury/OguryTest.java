package com.braleno.sdk.ogury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.models.AdNetwork;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class OguryTest {

    /** Ogury reports no click, so the app hears none. */
    @Test
    public void initAndEveryFormatReachOgury() throws Exception {
        AdServer server = SdkTestSupport.serve("key ogury sdk interstitial og-i 1 app=og-key\n"
                + "key ogury sdk rewarded_video og-r 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        assertTrue(AdapterFactory.getAvailablePartners().contains(AdNetwork.OGURY));
        assertTrue(PartnerFlows.log("Presage").contains("start apiKey=og-key"));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertEquals(Arrays.asList("showed", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "completed coins:5", "closed"), PartnerFlows.showFullscreen(host, events, true));
        server.stop();
    }
}
