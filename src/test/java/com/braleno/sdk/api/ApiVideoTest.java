/*
 * Plays a VAST rewarded video from the SDK's own network from start to finish. A one-second media
 * file is registered with Robolectric's media player and the ad is shown. The close button must
 * appear only after playback, the companion end card must be viewed and tapped, and the reward
 * must reach both the listener and the server.
 */
package com.braleno.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.AMRewardedVideo;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.PartnerFlows;
import com.braleno.sdk.R;
import com.braleno.sdk.SdkTestSupport;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApiVideoTest {

    @Test
    public void vastRewardedVideoPlaysToTheEndAndRewards() throws Exception {
        AdServer server = SdkTestSupport.serve(
                "key own api rewarded_video - 1 type=vast body=@api/vast.xml reward=coins:5\n", "api/vast.xml",
                "banner/ad.png");
        // MediaInfo(1000, 0) gives the file a 1000 ms duration and no preparation delay, so idling
        // two seconds below runs past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/api/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AMSDK.setUserIdentifier("user-1");
        PartnerFlows.Events events = new PartnerFlows.Events();
        AMRewardedVideo.setListener(events);
        Activity host = SdkTestSupport.initSdk("key");
        SdkTestSupport.waitUntil(() -> events.contains("loaded coins:5"));

        AMRewardedVideo.show(host);
        AMActivity ad = ApiInterstitialTest.adActivity(host);
        View close = ad.findViewById(R.id.closeButton);
        // The close button is hidden while the video plays. Advancing the main looper two seconds,
        // past the 1000 ms video, must make it visible.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());
        SdkTestSupport.waitUntil(() -> server.received().toString().contains("TRACK end-card-view"));
        // At this point the end card counts as viewed but not as clicked. Only the tap below adds
        // the click tracker.
        assertTrue(!server.received().toString().contains("TRACK end-card-click"));
        // A tap on the end card (the VAST companion) opens its click-through.
        ad.findViewById(R.id.videoView).performClick();
        // The click-through opens a new activity whose extra_url carries the companion's tracking
        // URL.
        assertEquals(server.baseUrl() + "/track/end-card", shadowOf(ad).getNextStartedActivity().getStringExtra("extra_url"));
        close.performClick();

        // The progress trackers, both end-card trackers, impression, click and the REWARD call
        // must all reach the server. The events show completed before clicked because the video
        // ends before the end card is tapped.
        SdkTestSupport.waitUntil(() -> events.contains("closed") && Stream.of("TRACK vast-start", "TRACK vast-midpoint",
                "TRACK vast-complete", "TRACK end-card-view", "TRACK end-card-click", "TRACK impression", "TRACK click",
                "REWARD").allMatch(server.received().toString()::contains));
        assertEquals(Arrays.asList("loaded coins:5", "showed", "completed coins:5", "clicked", "closed"),
                events.subList(0, 5));
        assertTrue(ad.isFinishing());
        server.stop();
    }
}
