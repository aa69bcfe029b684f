/*
 * Covers the Mobvista adapters in two tests. The first runs init and consent (an
 * authority_all_info flag) and every format through the shared flow. It includes a rewarded video
 * closed early that must neither reward nor call the server, and a native banner whose title
 * carries the unit id. The second drives adapters directly through a listener that records which
 * adapter loaded, and checks that two adapters on one unit each hear only their own load. It also
 * checks that reloading the native banner keeps a single child layout.
 */
package com.braleno.sdk.mobvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMRewardedVideo;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.R;
import com.braleno.sdk.SdkTestSupport;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.models.AdResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class MobVistaTest {

    @Test
    public void initConsentAndEveryFormatReachMobvista() throws Exception {
        // The first interstitial entry has no unit: its no fill moves the waterfall on.
        AdServer server = SdkTestSupport.serve("key mobvista sdk interstitial - 1 app=mv-app key=mv-key\n"
                + "key mobvista sdk interstitial mv-i 2\n"
                + "key mobvista sdk rewarded_video mv-r 1 reward=coins:5\n"
                + "key mobvista sdk banner mv-b 1 w=320 h=50\n");
        AMSDK.setUserIdentifier("user-1");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        List<String> log = PartnerFlows.log("Mobvista");
        // With consent given, the authority flag is 1. Init is logged after this line, so it is
        // read as the last entry.
        assertTrue(log.toString(), log.contains("private info authority_all_info=1"));
        String init = log.get(log.size() - 1);
        assertTrue(init, init.startsWith("init ") && init.contains("appId=mv-app") && init.contains("appKey=mv-key"));
        AMSDK.setGdprConsent(host, AMSDK.GdprConsent.DISAGREE);
        log = PartnerFlows.log("Mobvista");
        assertEquals("private info authority_all_info=0", log.get(log.size() - 1));

        SdkTestSupport.waitUntil(() -> events.contains("loaded") && events.contains("loaded coins:5"));
        assertFalse(events.toString(), events.toString().contains("failed"));
        assertEquals(Arrays.asList("showed", "clicked", "closed"), PartnerFlows.showFullscreen(host, events, false));
        // Closed before its end: no reward, and no reward call to the server.
        events.clear();
        AMRewardedVideo.show(host);
        SdkTestSupport.waitUntil(() -> events.contains("showed"));
        StandInUser.close();
        // The test waits until both formats are ready again, so that their reloads' loaded events
        // have arrived and can be dropped before comparing.
        SdkTestSupport.waitUntil(() -> events.contains("closed") && AMRewardedVideo.isReady() && AMInterstitial.isReady());
        // Reload events can land at any point in the list, so they are removed instead of being
        // written into the expected list.
        events.removeIf(event -> event.startsWith("loaded"));
        assertEquals(Arrays.asList("showed", "closed"), events);
        assertEquals(Arrays.asList("showed", "clicked", "completed coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        SdkTestSupport.waitUntil(() -> server.received().stream().anyMatch(call -> call.startsWith("REWARD")));
        // Exactly one REWARD call must arrive: the early close added none and the full view added
        // one.
        assertEquals(1, server.received().stream().filter(call -> call.startsWith("REWARD")).count());

        // The reloads after the closes end first, so their "loaded" is not the banner's. The native
        // banner shows once its icon is loaded.
        SdkTestSupport.waitUntil(() -> AMInterstitial.isReady() && AMRewardedVideo.isReady());
        // The title text includes the unit id mv-b, which shows that this unit's native data was
        // bound into the banner layout.
        TextView title = PartnerFlows.showBanner(host, events).findViewById(R.id.mobvista_banner_tv_title);
        assertEquals("Mobvista app mv-b", title.getText().toString());
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        server.stop();
    }

    @Test
    public void eachAdapterHearsItsOwnLoadAndTheNativeBannerHoldsOneLayout() throws Exception {
        // A bare activity with no SDK init is enough, because the adapters are driven directly and
        // not through the waterfall.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> loaded = new ArrayList<>();
        // The listener appends each adapter that reports a load, so the list shows whose loads
        // arrived and in what order.
        AdInstance listener = PartnerFlows.loadsInto(loaded);
        List<BiFunction<AdInstance, AdResponse.MediationNetwork, BaseAdapter>> kinds =
                Arrays.asList(MobVistaRewardVideoAdapter::new, MobVistaInterstitialVideoAdapter::new);
        for (BiFunction<AdInstance, AdResponse.MediationNetwork, BaseAdapter> kind : kinds) {
            // A second adapter does not take the first one's load, and the first one's destroy
            // does not cut the second one off.
            loaded.clear();
            // Both adapters use the same unit id, which is the case where one adapter could take
            // the other's callback.
            BaseAdapter first = kind.apply(listener, PartnerFlows.network("mobvista", "rewarded_video", "mv-unit"));
            first.load(host);
            BaseAdapter second = kind.apply(listener, PartnerFlows.network("mobvista", "rewarded_video", "mv-unit"));
            // The first load completes here, while the second adapter exists but has not loaded,
            // so only the first adapter may hear it.
            shadowOf(Looper.getMainLooper()).idle();
            second.load(host);
            // The first adapter is destroyed before the second's load is delivered, and this must
            // not drop the second's callback.
            first.destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(first, second), loaded);
        }

        MobVistaNativeBannerAdapter banner = new MobVistaNativeBannerAdapter(listener,
                PartnerFlows.network("mobvista", "banner", "mv-unit"));
        ViewGroup view = (ViewGroup) banner.createView(host);
        new FrameLayout(host).addView(view);
        banner.load(host);
        shadowOf(Looper.getMainLooper()).idle();
        banner.load(host);
        shadowOf(Looper.getMainLooper()).idle();
        // Two loads into the same attached view must leave one child, so a reload replaces the
        // layout instead of adding another.
        assertEquals(1, view.getChildCount());
    }
}
