package com.braleno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braleno.sdk.listeners.AMListener;
import com.braleno.sdk.models.AMError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AMBannerTest {

    /** Records the app listener's events. */
    static class Events extends ArrayList<String> implements AMListener {
        @Override public void onLoaded() { add("loaded"); }
        @Override public void onFailed(AMError error) { add("failed " + error); }
        @Override public void onShowed() { add("showed"); }
        @Override public void onClicked() { add("clicked"); }
        @Override public void onClosed() { add("closed"); }
    }

    @Test
    public void bannerSkipsNoFillLandsInContainerAndRefreshes() throws Exception {
        // The first network's image is missing (no fill); the second one's loads.
        AdServer server = SdkTestSupport.serve("key own api banner - 1 image=@banner/none.png\n"
                + "key own2 api banner - 2 image=@banner/ad.png\n", "banner/ad.png");
        Events events = new Events();
        AMBanner.setListener(events);
        AMBanner.refreshPeriod = 1000;
        Activity host = SdkTestSupport.initSdk("key");
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);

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

        // The refresh timer brings a new ad in a new view, in place of the old one.
        SdkTestSupport.waitUntil(() -> Collections.frequency(events, "showed") >= 2);
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertTrue(events.toString(), !events.toString().contains("failed"));
        server.stop();
    }
}
