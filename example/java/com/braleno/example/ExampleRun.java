/*
 * Drives one scripted session from start to end. It starts AdServer on a publisher file, points
 * the SDK at it through the braleno.api.url property, gives Robolectric's media player the video's
 * length, then builds ExampleActivity and waits for init. Each step calls an ExampleActivity
 * action and then blocks in waitFor or waitUntil until the matching entry appears in app.events,
 * so the steps run strictly in order. A fullscreen ad is played either inside AMActivity through
 * its views or through StandInUser when nothing was started. The server is stopped in finally,
 * whatever fails.
 */
package com.braleno.example;

import static com.braleno.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.R;
import com.braleno.sdk.SdkTestSupport;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.AdServer;
import standin.StandInUser;

/**
 * Hosts ExampleActivity under Robolectric against the stand-in ad server serving
 * example/publisher.txt, and plays the user: agrees to the notice, then watches, clicks and closes
 * each ad. Run it with {@code mvn -q -B -Pexample test}; {@code -Dexample.publisher=<file>} serves
 * another publisher file, e.g. example/partners.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Its baseUrl feeds the SDK property and the click URLs; its received lines are the tracking
     * requests that the end of run waits for.
     */
    private AdServer server;
    private ExampleActivity app;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Log output, including ExampleApp's event lines, to standard
        // output.
        ShadowLog.stream = System.out;
        server = AdServer.start(new File(System.getProperty("example.publisher", "example/publisher.txt")), 0);
        // Set before the activity is built, so it is already in place when onCreate calls
        // AMSDK.init.
        System.setProperty("braleno.api.url", server.baseUrl());
        // The device's media player: the example's video lasts 2 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/creatives/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        try {
            SdkTestSupport.grantManifestPermissions();
            // setup drives create, start and resume, so the listeners are registered and init has
            // been called once get returns.
            app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            waitUntil(AMSDK::isInitFinished);
            // A finished init says nothing of its success, which is only printed here and not
            // asserted.
            say("init finished, success " + AMSDK.isInitSuccess());

            app.askConsent();
            // Presses the agree button on the most recent dialog, which is the notice that
            // askConsent just opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.gdprAgree).performClick();
            waitFor("consent: agreed");

            app.loadAds();
            // Only the interstitial load is awaited here; the rewarded video keeps loading while
            // the interstitial plays.
            waitFor("interstitial: loaded");
            app.showInterstitial();
            playFullscreenAd("interstitial");

            // Matched by prefix, since the loaded event carries the reward text after "loaded".
            waitUntil(() -> app.events.stream().anyMatch(e -> e.startsWith("rewarded: loaded")));
            app.showRewardedVideo();
            playFullscreenAd("rewarded");
            // Checked only after playFullscreenAd has seen the close, by which point the
            // completion event must already be recorded.
            assertTrue(app.events.stream().anyMatch(e -> e.startsWith("rewarded: completed")));

            app.showBanner();
            waitFor("banner: shown");
            say("user taps the banner");
            // When the container holds a view with a click listener, the SDK's own banner is
            // clicked. Otherwise the banner counts as a partner's, and StandInUser clicks it.
            boolean ownBanner = clickFirstClickable(app.getBannerContainer());
            if (!ownBanner) StandInUser.clickBanner();
            waitFor("banner: clicked");
            // Only the click on the SDK's own banner is followed by an AMBrowser start here.
            if (ownBanner) openBrowser();

            // The trackers go out on background threads: wait for the last ones before stopping.
            waitUntil(() -> server.received().stream().anyMatch(l -> l.startsWith("REWARD"))
                    && server.received().stream().anyMatch(l -> l.startsWith("TRACK click") && l.endsWith("at=banner")));
            say("listener events: " + app.events);
            say("the ad server received: " + server.received());
        } finally {
            server.stop();
        }
    }

    /** Plays the user's part on a shown fullscreen ad: the SDK's own AMActivity or a partner's. */
    private void playFullscreenAd(String format) {
        // Either AMActivity's start intent is queued on the app activity, or the shown event has
        // already come in without any activity being started.
        waitUntil(() -> hasStarted(AMActivity.class) || app.events.contains(format + ": shown"));
        // This call takes the queued intent off the queue. Null means nothing was started, so the
        // ad is treated as a partner's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            say("a partner shows the " + format + " ad; the user watches it, clicks and closes it");
            StandInUser.complete();
            StandInUser.click();
            StandInUser.close();
        } else {
            // Builds AMActivity from the captured intent. setup runs its onCreate, which adds an
            // InterstitialFragment or a VideoFragment.
            ActivityController<AMActivity> ad = Robolectric.buildActivity(AMActivity.class, intent).setup();
            Activity screen = ad.get();
            // Only the HTML fragment has a webView, so its presence picks the branch.
            WebView web = screen.findViewById(R.id.webView);
            if (web != null) {
                // The web engine's part: the page has loaded; then the user taps its link.
                shadowOf(web).getWebViewClient().onPageFinished(web, null);
                waitFor(format + ": shown");
                say("user taps the link of the HTML ad");
                // Hands the landing URL to the fragment's client as if the page navigated to it.
                // The run then expects "clicked" and an AMBrowser start.
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                        server.baseUrl() + "/track/landing?net=house&at=interstitial");
            } else {
                say("user watches the video to its end, then taps it");
                // Advancing the main looper by 3 s runs past the 2 s video length given in run, so
                // playback reaches its end before the tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                waitFor(format + ": shown");
                screen.findViewById(R.id.videoView).performClick();
            }
            waitFor(format + ": clicked");
            openBrowser();
            say("user closes the " + format + " ad");
            screen.findViewById(R.id.closeButton).performClick();
            // Takes the ad activity through the rest of its lifecycle, so it is torn down before
            // the next ad.
            ad.pause().stop().destroy();
        }
        // Both branches end here, so a partner's ad must also report its close.
        waitFor(format + ": closed");
    }

    /** Starts the AMBrowser that an ad click asked for. */
    private void openBrowser() {
        // The browser start is queued on the app activity, which is where hasStarted looks.
        waitUntil(() -> hasStarted(AMBrowser.class));
        Intent intent = shadowOf(app).getNextStartedActivity();
        say("AMBrowser opens " + intent.getStringExtra("extra_url"));
        // The browser is created and torn down at once; its page is never used.
        Robolectric.buildActivity(AMBrowser.class, intent).setup().pause().stop().destroy();
    }

    private boolean hasStarted(Class<? extends Activity> type) {
        // Peeks without removing, so the getNextStartedActivity call that follows still gets this
        // same intent.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(type.getName());
    }

    /**
     * Searches depth first, children in index order. The first view with click listeners decides
     * the result through its performClick, even if that returns false. Returns false when no view
     * in the tree has a listener.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstClickable(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Matches exactly, so events that carry extra text, such as "rewarded: loaded, reward …", need
     * waitUntil with a prefix test instead.
     */
    private void waitFor(String event) {
        waitUntil(() -> app.events.contains(event));
    }

    private static void say(String text) {
        System.out.println("EXAMPLE RUN: " + text);
    }
}
