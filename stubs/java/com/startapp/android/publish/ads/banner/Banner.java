// Stand-in, not the real StartApp SDK.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.AdPreferences;

import standin.StandInUser;

/**
 * A StartApp banner view: a load on the main thread shows a text for a request with an ad tag
 * and registers with standin.StandInUser; without an ad tag it fails (no fill).
 */
public class Banner extends FrameLayout {
    private final AdPreferences preferences;
    private final BannerListener listener;

    public Banner(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.preferences = preferences;
        this.listener = listener;
    }

    public void loadAd(final int width, final int height) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String tag = preferences.getAdTag();
            if (tag == null || tag.isEmpty()) {
                listener.onFailedToReceiveAd(this);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("StartApp banner " + tag + " (" + width + "x" + height + ")");
            addView(text);
            listener.onReceiveAd(this);
            StandInUser.bannerShowing(new StandInUser.Ad() {
                @Override
                public void click() {
                    listener.onClick(Banner.this);
                }

                @Override
                public void complete() {}

                @Override
                public void close() {}
            });
        });
    }
}
