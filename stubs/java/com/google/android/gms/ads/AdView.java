// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInUser;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) { super(context); }
    /**
     * Ignored in this stub; AdMob needs a size set before loadAd.
     */
    public void setAdSize(AdSize size) { }
    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener adListener) { listener = adListener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(3);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("AdMob banner " + adUnitId);
            addView(text);
            listener.onAdLoaded();
            StandInUser.bannerShowing(new StandInUser.Ad() {
                public void click() { listener.onAdClicked(); }
                public void complete() { }
                public void close() { }
            });
        });
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { removeAllViews(); }
}
