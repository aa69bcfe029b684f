/*
 * Checks that a rewarded load heard before any listener is set is replayed to a later listener
 * with its reward. After the show, the server gets a reward callback that carries the app key and
 * the user id set before init.
 */
package com.braleno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void paysTheRewardAndCallsTheServerBackWithTheUserAndReplaysTheLoadToALateListener() throws Exception {
        AdServer server = SdkTestSupport.serve("key mobvista sdk rewarded_video - 1 app=mv key=mv-key\n"
                + "key inmobi sdk rewarded_video 701 2 app=im reward=Coins:5\n");
        AMSDK.setUserIdentifier("user-7");
        Activity host = SdkTestSupport.initSdk("key");
        // Waiting until the video is ready before setting the listener makes the load happen with
        // no listener attached.
        SdkTestSupport.waitUntil(AMRewardedVideo::isReady);
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMRewardedVideo.setListener(events);
        SdkTestSupport.waitUntil(() -> !events.isEmpty());
        // MobVista has no placement, so the reward comes from the InMobi entry's reward=Coins:5.
        assertEquals(Arrays.asList("loaded Coins:5"), events);

        assertEquals(Arrays.asList("showed", "clicked", "completed Coins:5", "closed"),
                PartnerFlows.showFullscreen(host, events, true));
        // The user id reaches the server only in this reward call.
        SdkTestSupport.waitUntil(() -> server.received().contains(
                "REWARD net=inmobi at=rewarded_video {\"app_key\":\"key\",\"user_id\":\"user-7\"}"));
    }
}
