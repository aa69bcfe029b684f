/*
 * Checks the StartApp adapter. Init passes the app id with returnAds off and sends consent as pas,
 * and DISAGREE sends it again as false. The interstitial, the rewarded video and the banner all
 * load and show with the usual events, the banner as StartApp's Banner view.
 */
package com.braleno.sdk.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void initConsentAndEveryFormatReachStartApp() throws Exception {
        AdServer server = SdkTestSupport.serve("key startapp sdk interstitial tag-i 1 app=sa-app\n"
                + "key startapp sdk rewarded_video tag-r 1 reward=coins:5\n"
                + "key startapp sdk banner tag-b 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("StartAppSDK");
        // Both the init line and the first consent line are required, and containsAll allows them
        // in either order.
        assertTrue(log.toString(), log.containsAll(Arrays.asList("init appId=sa-app returnAds=false", "consent pas=true")));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("StartAppSDK");
        // A DISAGREE must log a new consent line with pas=false.
        assertEquals("consent pas=false", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));

        ViewGroup container = PartnerFlows.showBanner(host, events);
        // Only the banner's own three events may be in the list at this point.
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        assertTrue(container.getChildAt(0) instanceof Banner);
        server.stop();
    }
}
