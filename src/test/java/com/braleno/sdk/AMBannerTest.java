package com.braleno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AMBannerTest {

    @Test
    public void bannerSkipsNoFillLandsInContainerOpensItsClickAndRefreshesWhileItsActivityRuns() throws Exception {
        // A waterfall whose only network has no fill (its image is missing): NO_ADS, no view.
        AdServer empty = SdkTestSupport.serve("key own api banner - 1 image=@banner/none.png\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMBanner.setListener(events);
        AMBanner.refreshPeriod = 60000;
        SdkTestSupport.initSdk("key");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity host = controller.get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AMBanner.show(host, container);
        SdkTestSupport.waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed NO_ADS"), events);
        assertEquals(0, container.getChildCount());
        empty.stop();

        // The first network's image is missing (no fill); the second one's loads.
        AdServer server = SdkTestSupport.serve("key own api banner - 1 image=@banner/none.png\n"
                + "key own2 api banner - 2 image=@banner/ad.png\n", "banner/ad.png");
        events.clear();
        AMBanner.refreshPeriod = 1000;
        AMBanner.show(host, container);
        SdkTestSupport.waitUntil(() -> events.contains("showed") && server.received().size() >= 2);
        assertEquals(Arrays.asList("loaded", "showed"), events.subList(0, 2));
        assertEquals(1, container.getChildCount());
        View first = container.getChildAt(0);
        assertTrue(((ImageView) first).getDrawable() != null);
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.banner_height), first.getLayoutParams().height);
        String received = server.received().toString();
        assertTrue(received, received.contains("TRACK request net=own2") && received.contains("TRACK impression net=own2"));
        assertTrue(received, !received.contains("net=own "));

        // A tap opens the creative's click URL in AMBrowser and reports the click.
        first.performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(AMBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/track/click?net=own2&at=banner", browser.getStringExtra("extra_url"));
        SdkTestSupport.waitUntil(() -> events.contains("clicked") && server.received().toString().contains("TRACK click"));

        // The refresh timer brings a new ad in a new view, in place of the old one.
        SdkTestSupport.waitUntil(() -> Collections.frequency(events, "showed") >= 2);
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        // While the activity is paused, no refresh and no tracker; after resume the refresh is back.
        controller.pause();
        waitFor(300);
        int eventCount = events.size();
        int callCount = server.received().size();
        waitFor(2500);
        assertEquals(eventCount, events.size());
        assertEquals(callCount, server.received().size());
        controller.resume();
        SdkTestSupport.waitUntil(() -> Collections.frequency(events, "showed") >= 3);
        assertTrue(events.toString(), !events.toString().contains("failed"));
        server.stop();
    }

    /** Runs the main looper for the given milliseconds. */
    private static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        SdkTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
