/*
 * Checks the Vungle adapter in one test. Init passes only the app id, and consent maps to Vungle's
 * OPTED_IN and OPTED_OUT. Both fullscreen formats show, with the rewarded video reporting its
 * click after the reward. Two adapters on one placement must keep their loads apart when the first
 * one is destroyed.
 */
package com.braleno.sdk.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.SdkTestSupport;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.models.AdResponse;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    @Test
    public void initConsentAndEveryFormatReachVungle() throws Exception {
        // The first interstitial entry has no placement: its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key vungle sdk interstitial - 1 app=vg-app\n"
                + "key vungle sdk interstitial vg-i 2\n"
                + "key vungle sdk rewarded_video vg-r 1 reward=coins:5\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        // The log must hold exactly one line, so init logs the app id and nothing else.
        assertEquals(Arrays.asList("init vg-app"), PartnerFlows.log("Vungle"));
        // Consent is read back from the Vungle SDK's own state rather than from a log line.
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertFalse(events.toString(), events.toString().contains("failed"));
        // Vungle tells of the click when the ad ends, after the reward.
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        assertEquals(Arrays.asList("showed", "completed coins:5", "clicked", "closed"),
                PartnerFlows.showFullscreen(host, events, true));

        // Two adapters load one placement; the first one's destroy leaves the second one's loads.
        List<Object> loaded = new ArrayList<>();
        AdInstance listener = PartnerFlows.loadsInto(loaded);
        AdResponse.MediationNetwork network = PartnerFlows.network("vungle", "interstitial", "vg-new");
        // Both adapters share one network object, and so one placement id.
        VungleAdapter first = new VungleAdapter(listener, network), second = new VungleAdapter(listener, network);
        first.load(host);
        second.load(host);
        // The destroy comes before the main looper runs, so neither load has been delivered yet.
        first.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds second twice: the second adapter hears both loads on the shared
        // placement, and the destroyed first adapter hears none.
        assertEquals(Arrays.asList(second, second), loaded);
        server.stop();
    }
}
