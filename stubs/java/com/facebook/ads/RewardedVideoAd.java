// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

import android.content.Context;

import standin.StandInUser;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {

    /**
     * Context is dropped in this stub, unlike Audience Network.
     */
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    StandInUser.Ad shown(final RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        return new StandInUser.Ad() {
            @Override
            public void click() {
                listener.onAdClicked(RewardedVideoAd.this);
            }

            @Override
            public void complete() {
                listener.onRewardedVideoCompleted();
            }

            @Override
            public void close() {
                listener.onRewardedVideoClosed();
            }
        };
    }
}
