/*
 * Checks the InMobi adapter. It must pass the account id and a JSON consent object at init and
 * resend that object when consent changes. The interstitial must be served past a no-fill
 * placement, and a banner must show once the reloaded interstitial has settled, so that their
 * loaded events cannot mix.
 */
package com.braleno.sdk.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.inmobi.ads.InMobiBanner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InMobiTest {

    @Test
    public void initConsentAndEveryFormatReachInMobi() throws Exception {
        // InMobi's placement ids are numbers: 0 has no fill, and its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key inmobi sdk interstitial 0 1 app=im-account\n"
                + "key inmobi sdk interstitial 601 2\n"
                + "key inmobi sdk banner 602 1 w=320 h=50\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("InMobi");
        // While the host has not disagreed, the consent JSON carries gdpr_consent_available true.
        assertTrue(log.toString(), log.contains("init im-account consent {\"gdpr_consent_available\":true}"));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("InMobi");
        // Only the last log entry is checked, so a consent change must append a fresh consent line
        // rather than repeat init.
        assertEquals("consent {\"gdpr_consent_available\":false}", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded"));
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));

        // The reload after the close ends first, so its "loaded" is not the banner's.
        SdkTestSupport.waitUntil(AMInterstitial::isReady);
        assertTrue(PartnerFlows.showBanner(host, events).getChildAt(0) instanceof InMobiBanner);
        // The whole list is compared, so no loaded event from the interstitial's reload may appear
        // among the banner's events.
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        server.stop();
    }
}
