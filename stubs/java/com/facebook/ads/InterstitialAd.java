// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

import android.content.Context;

import standin.StandInUser;

public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {

    /**
     * Context is dropped in this stub, unlike Audience Network.
     */
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    StandInUser.Ad shown(final InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        return new StandInUser.Ad() {
            @Override
            public void click() {
                listener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void complete() {}

            @Override
            public void close() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        };
    }
}
