package com.braleno.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.braleno.sdk.AMBanner;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApiBannerTest {

    @Test
    public void tapOnApiBannerOpensItsClickUrlAndReportsTheClick() throws Exception {
        AdServer server = SdkTestSupport.serve("key own api banner - 1 image=@banner/ad.png\n", "banner/ad.png");
        ApiInterstitialTest.Events events = new ApiInterstitialTest.Events();
        AMBanner.setListener(events);
        Activity host = SdkTestSupport.initSdk("key");
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AMBanner.show(host, container);
        SdkTestSupport.waitUntil(() -> events.contains("showed"));

        container.getChildAt(0).performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(AMBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/track/click?net=own&at=banner", browser.getStringExtra("extra_url"));
        SdkTestSupport.waitUntil(() -> events.contains("clicked") && server.received().toString().contains("TRACK click"));
        server.stop();
    }
}
