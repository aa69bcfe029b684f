/*
 * Builds a vertical layout whose only child is the banner container, registers one listener per ad
 * format, then sets the user identifier and starts SDK init, in that order, in onCreate. The
 * public methods are the actions a caller triggers afterwards. Every SDK callback goes through
 * event, which logs it and appends a "format: what" string to the events list. That list is the
 * only state the listeners share with callers, and ExampleRun polls it to learn when a step has
 * finished.
 */
package com.braleno.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braleno.sdk.AMBanner;
import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMRewardedVideo;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.listeners.AMListener;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's screen that uses the SDK: init, a listener on each format, the consent notice, an
 * interstitial, a rewarded video and a banner. Its buttons would call the public methods.
 */
public class ExampleActivity extends Activity {

    /**
     * Passed unchanged to AMSDK.init in onCreate.
     */
    public static final String APP_KEY = "example-app";

    /** Every listener event so far, e.g. "interstitial: shown". */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Created in onCreate. AMBanner.show puts banner views into it, and getBannerContainer exposes
     * it so a caller can search the banner's views.
     */
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new FrameLayout(this);
        root.addView(bannerContainer, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        // The listeners are set before AMSDK.init, so they are in place for any event that follows
        // the init call. Interstitial and banner share the Listener class and differ only in their
        // prefix.
        AMInterstitial.setListener(new Listener("interstitial"));
        AMBanner.setListener(new Listener("banner"));
        AMRewardedVideo.setListener(new RewardedListener());
        AMSDK.setUserIdentifier("example-user-42");
        AMSDK.init(this, APP_KEY);
    }

    public void askConsent() {
        // Records "consent: agreed", "consent: disagreed" or "consent: cancelled"; ExampleRun
        // waits for the first of these.
        AMSDK.showGdprNotice(this, new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean accepted) {
                event("consent", accepted ? "agreed" : "disagreed");
            }

            @Override
            public void onCancelled() {
                event("consent", "cancelled");
            }
        });
    }

    /**
     * Only the two fullscreen formats are loaded here; a banner loads through showBanner instead.
     */
    public void loadAds() {
        AMInterstitial.load(this);
        AMRewardedVideo.load(this);
    }

    public void showInterstitial() {
        AMInterstitial.show(this);
    }

    public void showRewardedVideo() {
        AMRewardedVideo.show(this);
    }

    public void showBanner() {
        // Each call replaces any banner shown before, and AMBanner keeps refreshing the new one in
        // this same container.
        AMBanner.show(this, bannerContainer);
    }

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    /**
     * Sends the same text to logcat under the tag ExampleApp and to events. For example, format
     * "banner" and what "clicked" give "banner: clicked".
     */
    private void event(String format, String what) {
        Log.i("ExampleApp", format + ": " + what);
        events.add(format + ": " + what);
    }

    /**
     * The format string given to the constructor is the prefix of every event this listener
     * records.
     */
    private class Listener implements AMListener {
        private final String format;

        Listener(String format) {
            this.format = format;
        }

        @Override
        public void onLoaded() {
            event(format, "loaded");
        }

        @Override
        public void onFailed(AMError error) {
            // The error goes in through its string form, after "failed ".
            event(format, "failed " + error);
        }

        @Override
        public void onShowed() {
            event(format, "shown");
        }

        @Override
        public void onClicked() {
            event(format, "clicked");
        }

        @Override
        public void onClosed() {
            event(format, "closed");
        }
    }

    /**
     * Records reward value before name, so name "coins" and value "10" give "rewarded: loaded,
     * reward 10 coins". The run matches only the "rewarded: loaded" and "rewarded: completed"
     * prefixes.
     */
    private class RewardedListener implements AMRewardedListener {
        @Override
        public void onLoaded(String rewardName, String rewardValue) {
            event("rewarded", "loaded, reward " + rewardValue + " " + rewardName);
        }

        @Override
        public void onFailed(AMError error) {
            event("rewarded", "failed " + error);
        }

        @Override
        public void onShowed() {
            event("rewarded", "shown");
        }

        @Override
        public void onClicked() {
            event("rewarded", "clicked");
        }

        @Override
        public void onClosed() {
            event("rewarded", "closed");
        }

        @Override
        public void onCompleted(String rewardName, String rewardValue) {
            event("rewarded", "completed, reward " + rewardValue + " " + rewardName);
        }
    }
}
