/*
 * Runs every AdMob format through the SDK. The zoneless first interstitial entry gives no fill, so
 * the am-i unit serves. Init passes the app id, and early requests carry no extras. After consent
 * is refused, both fullscreen formats go through their show flows, and a banner is shown as an
 * AdView. The banner's request, the last one logged, carries npa=1 for non-personalised ads.
 */
package com.braleno.sdk.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {

    @Test
    public void initConsentAndEveryFormatReachAdMob() throws Exception {
        // The first interstitial entry has no ad unit: its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key admob sdk interstitial - 1 app=am-app\n"
                + "key admob sdk interstitial am-i 2\n"
                + "key admob sdk rewarded_video am-r 1 reward=coins:5\n"
                + "key admob sdk banner am-b 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertFalse(events.toString(), events.toString().contains("failed"));
        List<String> log = PartnerFlows.log("MobileAds");
        // Requests made before the refusal carry no extras, so npa appears only once consent is
        // refused.
        assertTrue(log.toString(), log.containsAll(Arrays.asList("initialize applicationCode=am-app", "AdRequest extras=null")));
        // The refusal comes after both fullscreen ads have loaded, so only the banner's later
        // request shows its effect.
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));

        // Without consent the banner's request asks for non-personalised ads.
        assertTrue(PartnerFlows.showBanner(host, events).getChildAt(0) instanceof AdView);
        log = PartnerFlows.log("MobileAds");
        // Only the newest request is checked. It is the banner's, made after the refusal.
        assertEquals("AdRequest extras=Bundle[{npa=1}]", log.get(log.size() - 1));
        server.stop();
    }
}
