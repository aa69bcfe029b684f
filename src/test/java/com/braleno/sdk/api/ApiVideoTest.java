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
import com.braleno.sdk.R;
import com.braleno.sdk.SdkTestSupport;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.models.AMError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/api/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AMSDK.setUserIdentifier("user-1");
        List<String> events = new ArrayList<>();
        AMRewardedVideo.setListener(new AMRewardedListener() {
            @Override public void onLoaded(String rewardName, String rewardValue) { events.add("loaded"); }
            @Override public void onFailed(AMError error) { events.add("failed"); }
            @Override public void onShowed() { events.add("showed"); }
            @Override public void onClicked() { events.add("clicked"); }
            @Override public void onClosed() { events.add("closed"); }
            @Override public void onCompleted(String rewardName, String rewardValue) {
                events.add("completed " + rewardValue + " " + rewardName);
            }
        });
        Activity host = SdkTestSupport.initSdk("key");
        SdkTestSupport.waitUntil(() -> events.contains("loaded"));

        AMRewardedVideo.show(host);
        AMActivity ad = ApiInterstitialTest.adActivity(host);
        View close = ad.findViewById(R.id.closeButton);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());
        // A tap on the end card (the VAST companion) opens its click-through.
        ad.findViewById(R.id.videoView).performClick();
        assertEquals(server.baseUrl() + "/track/end-card", shadowOf(ad).getNextStartedActivity().getStringExtra("extra_url"));
        close.performClick();

        SdkTestSupport.waitUntil(() -> events.contains("closed") && server.received().size() >= 7);
        assertEquals(Arrays.asList("loaded", "showed", "completed 5 coins", "clicked", "closed"),
                events.subList(0, 5));
        assertTrue(ad.isFinishing());
        String received = server.received().toString();
        for (String tracker : new String[] {"TRACK vast-start", "TRACK vast-midpoint", "TRACK vast-complete",
                "TRACK impression", "TRACK click", "REWARD"}) {
            assertTrue(received, received.contains(tracker));
        }
        server.stop();
    }
}
