/*
 * Runs an interstitial waterfall. MobVista at priority 1 has no placement and no fill, so InMobi
 * at priority 2 serves, and only InMobi gets request, impression and click tracks. A show with a
 * click and a close is followed by a reload. The lone MobVista rewarded entry fails with NO_ADS.
 */
package com.braleno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void loadsDownTheWaterfallShowsTracksAndReloadsAndNoFillIsNoAds() throws Exception {
        AdServer server = SdkTestSupport.serve("key mobvista sdk interstitial - 1 app=mv key=mv-key\n"
                + "key inmobi sdk interstitial 601 2 app=im\n"
                + "key mobvista sdk rewarded_video - 1 app=mv key=mv-key\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        // Both outcomes share one listener: "loaded" comes from the interstitial and "failed
        // NO_ADS" from the rewarded video.
        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("failed NO_ADS"));

        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        SdkTestSupport.waitUntil(() -> server.received().containsAll(Arrays.asList(
                "TRACK start net=mobvista at=interstitial", "TRACK start net=inmobi at=interstitial",
                "TRACK request net=inmobi at=interstitial", "TRACK impression net=inmobi at=interstitial",
                "TRACK click net=inmobi at=interstitial")));
        // A "loaded" after the close proves the interstitial reloads on its own once it is
        // dismissed.
        SdkTestSupport.waitUntil(() -> events.lastIndexOf("loaded") > events.indexOf("closed"));
    }
}
