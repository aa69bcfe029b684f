// Stand-in, not the real InMobi SDK: a banner view; a placement id above 0 loads, any other has
// no fill.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import standin.StandInUser;

public class InMobiBanner extends RelativeLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);
        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
        void onAdDismissed(InMobiBanner banner);
        void onUserLeftApplication(InMobiBanner banner);
        void onAdDisplayed(InMobiBanner banner);
        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);
        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) { this.listener = listener; }
    /** The stand-in never refreshes by itself. */
    public void setEnableAutoRefresh(boolean enabled) { }
    /**
     * Pausing and resuming do nothing in this stub, unlike InMobi's banner.
     */
    public void pause() { }
    public void resume() { }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
                return;
            }
            removeAllViews();
            setBackgroundColor(Color.rgb(230, 120, 0));
            TextView text = new TextView(getContext());
            text.setText("InMobi banner " + placementId);
            addView(text);
            StandInUser.bannerShowing(new StandInUser.Ad() {
                // A click reports only onUserLeftApplication here, while InMobi also reports a
                // click through onAdInteraction.
                public void click() { listener.onUserLeftApplication(InMobiBanner.this); }
                public void complete() { }
                public void close() { }
            });
            listener.onAdLoadSucceeded(this);
        });
    }
}
