/*
 * Checks the Unity Ads adapter. Init passes the game id with test mode off and sends consent as a
 * MetaData value, and DISAGREE sets that value to false. The interstitial loads past a no-fill
 * entry, and then both fullscreen formats show with their events.
 */
package com.braleno.sdk.unityads;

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
public class UnityAdsTest {

    @Test
    public void initConsentAndEveryFormatReachUnityAds() throws Exception {
        // The first interstitial entry has no placement: its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key unityads sdk interstitial - 1 app=game-1\n"
                + "key unityads sdk interstitial u-video 2\n"
                + "key unityads sdk rewarded_video u-rewarded 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("UnityAds");
        // containsAll allows the initialize line and the MetaData consent line in either order.
        assertTrue(log.toString(), log.containsAll(Arrays.asList("initialize gameId=game-1 testMode=false",
                "MetaData gdpr.consent=true")));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("UnityAds");
        assertEquals("MetaData gdpr.consent=false", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        // The no fill on the placement-less entry must not reach the listener as failed.
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        // The reward string coins:5 comes from the served rewarded_video entry.
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        server.stop();
    }
}
