// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInUser;

/**
 * An Audience Network banner view: a load on the main thread shows a text for a placement id,
 * registers with standin.StandInUser and logs the impression; without a placement id it fails
 * (no fill).
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final AdListener shown = listener;
            if (shown == null) return;
            if (placementId == null || placementId.isEmpty()) {
                shown.onError(this, AdError.NO_FILL);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Audience Network banner " + placementId);
            addView(text);
            shown.onAdLoaded(this);
            StandInUser.bannerShowing(new StandInUser.Ad() {
                @Override
                public void click() {
                    shown.onAdClicked(AdView.this);
                }

                @Override
                public void complete() {}

                @Override
                public void close() {}
            });
            shown.onLoggingImpression(this);
        });
    }

    /** Released: no more callbacks. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
