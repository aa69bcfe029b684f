/*
 * Checks that the Facebook adapter, which has no init step in this flow, loads and shows an
 * interstitial, a rewarded video and a banner, each with the expected order of events.
 */
package com.braleno.sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.facebook.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /** Facebook has no SDK init: its placements alone reach it. */
    @Test
    public void everyFormatReachesFacebook() throws Exception {
        AdServer server = SdkTestSupport.serve("key facebook sdk interstitial fb-i 1\n"
                + "key facebook sdk rewarded_video fb-r 1 reward=coins:5\n"
                + "key facebook sdk banner fb-b 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));

        ViewGroup container = PartnerFlows.showBanner(host, events);
        // The whole list is compared, so only the banner's own loaded, showed and clicked may be
        // in it at this point.
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        // The partner's AdView must be the container's first child, which shows that the adapter
        // put its view into the SDK's container.
        assertTrue(container.getChildAt(0) instanceof AdView);
        server.stop();
    }
}
