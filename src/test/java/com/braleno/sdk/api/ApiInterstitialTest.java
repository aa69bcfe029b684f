/*
 * Drives an HTML interstitial from the SDK's own network through load, show, click and close under
 * Robolectric, and checks both the listener's events and the tracking calls the ad server records.
 * adActivity turns the SDK's request to start an activity into a created and resumed AMActivity,
 * so tests can inspect its views. ApiVastErrorTest and ApiVideoTest reuse it.
 */
package com.braleno.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.R;
import com.braleno.sdk.SdkTestSupport;
import com.braleno.sdk.views.CustomWebView;

import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApiInterstitialTest {

    /** The AMActivity that the SDK started from the host, created and resumed. */
    static AMActivity adActivity(Activity host) {
        // The host's shadow only records an activity start, so this polls until the SDK has asked
        // for one. Peeking leaves the intent in place for the next line to take.
        SdkTestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AMActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void htmlInterstitialShowsAndReportsClickAndClose() throws Exception {
        AdServer server = SdkTestSupport.serve("key own api interstitial - 1 type=html body=@api/ad.html\n",
                "api/ad.html");
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMInterstitial.setListener(events);
        Activity host = SdkTestSupport.initSdk("key");
        SdkTestSupport.waitUntil(() -> events.contains("loaded"));

        AMInterstitial.show(host);
        AMActivity ad = adActivity(host);
        CustomWebView web = ad.findViewById(R.id.webView);
        // The ad HTML must already contain the server's landing tracker URL, which the tap below
        // targets.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(server.baseUrl() + "/track/landing"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are fired by hand, page finished before the link tap, since the
        // shadowed WebView only records what it is given.
        client.onPageFinished(web, "about:blank");
        client.shouldOverrideUrlLoading(web, server.baseUrl() + "/track/landing");
        assertEquals(AMBrowser.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        ad.findViewById(R.id.closeButton).performClick();

        // Tracker calls reach the server asynchronously, so the test waits until all four have
        // arrived rather than checking once. The subList keeps the order check to the first four
        // events even if more events follow.
        SdkTestSupport.waitUntil(() -> events.contains("closed") && Stream.of("request", "start", "impression", "click")
                .allMatch(tracker -> server.received().toString().contains("TRACK " + tracker + " net=own")));
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events.subList(0, 4));
        assertTrue(ad.isFinishing());
        server.stop();
    }
}
